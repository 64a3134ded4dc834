/*
 * Scales emoji bitmaps and caches them as base64 text under a caller-given key. A call without a
 * bitmap reads the cache back.
 */
package com.im.common.utils

import android.graphics.Bitmap
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 表情图按尺寸缩放后以base64缓存, key为表情编码+尺寸
 */
object Image64Util {
    private val cache = ConcurrentHashMap<String, String>()

    /**
     * bitmap为空时取缓存(没有返回null); 不为空时缩放到宽高并缓存
     */
    fun base64ToBitmap(key: String, bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        // Decodes the cached PNG again on each call, so every hit returns a new Bitmap.
        if (bitmap == null) return cache[key]?.let { ImageUtils.bytes2Bitmap(EncodeUtils.base64Decode(it)) }
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        // Stored as PNG, which is lossless. Writing the same key again replaces the earlier entry.
        cache[key] = EncodeUtils.base64Encode2String(ImageUtils.bitmap2Bytes(scaled, Bitmap.CompressFormat.PNG, 100))
        return scaled
    }
}
