/*
 * Size and type checks for choosing how a preview image is scaled. Every call decodes only the
 * file's header through inJustDecodeBounds, so no pixels are loaded, but the header is read again
 * on each call. Image sizes are compared with the screen size from the context's display metrics.
 */
package com.im.sdk.view.mediapreview.utils

import android.content.Context
import android.graphics.BitmapFactory

/** 图片尺寸/类型判断，决定预览的缩放方式 */
object ImageUtil {

    private fun options(path: String) = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, this)
    }

    /**
     * An unreadable file reports -1 sizes; these are raised to 1 so the scale formulas never
     * divide by zero.
     */
    private fun size(path: String) = options(path).let { it.outWidth.coerceAtLeast(1) to it.outHeight.coerceAtLeast(1) }

    private fun screen(context: Context) = context.resources.displayMetrics.let { it.widthPixels to it.heightPixels }

    /**
     * The MIME type is null when the header cannot be read, so both checks then return false.
     */
    fun isGifImageWithMime(path: String): Boolean = options(path).outMimeType == "image/gif"

    fun isBmpImageWithMime(path: String): Boolean = options(path).outMimeType.orEmpty().contains("bmp")

    /** 宽高比超过屏幕宽高比 */
    fun isLongImageThanAppScreen(context: Context, path: String): Boolean {
        val (w, h) = size(path)
        val (sw, sh) = screen(context)
        // For example, a 1000x3000 image on a 1080x2340 screen gives 3.0 > 2.17, so it counts as
        // long.
        return h.toFloat() / w > sh.toFloat() / sw
    }

    /** 长图：铺满屏幕宽 */
    fun getLongImageMinScale(context: Context, path: String): Float = screen(context).first.toFloat() / size(path).first

    /**
     * Twice the minimum: a 540 px wide image on a 1080 px screen gives a minimum of 2 and a
     * maximum of 4.
     */
    fun getLongImageMaxScale(context: Context, path: String): Float = getLongImageMinScale(context, path) * 2

    /** 宽图：宽是高的2倍以上 */
    fun isWideImage(context: Context, path: String): Boolean = size(path).let { it.first > it.second * 2 }

    /** 宽图双击铺满屏幕高 */
    fun getWideImageDoubleScale(context: Context, path: String): Float = screen(context).second.toFloat() / size(path).second

    /** 小图：宽小于屏幕宽 */
    fun isSmallImage(context: Context, path: String): Boolean = size(path).first < screen(context).first

    /**
     * Same formula as the long-image minimum. A 720 px wide image on a 1080 px screen gives 1.5.
     */
    fun getSmallImageMinScale(context: Context, path: String): Float = screen(context).first.toFloat() / size(path).first

    /**
     * Twice the small-image minimum, so the 720 px example allows 3.
     */
    fun getSmallImageMaxScale(context: Context, path: String): Float = getSmallImageMinScale(context, path) * 2
}
