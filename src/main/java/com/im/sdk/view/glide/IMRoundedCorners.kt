/*
 * A Glide bitmap transformation that rounds each corner with its own radius. equals, hashCode and
 * updateDiskCacheKey all derive from the same four radii plus a fixed ID string. This lets Glide's
 * memory and disk caches reuse results with equal radii and keep different radii apart.
 */
package com.im.sdk.view.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * 四个角各自的圆角半径（px）
 */
class IMRoundedCorners(
    private val topLeft: Int,
    private val topRight: Int,
    private val bottomRight: Int,
    private val bottomLeft: Int,
) : BitmapTransformation() {

    /**
     * outWidth and outHeight are ignored. The radii apply in pixels of the bitmap being
     * transformed.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(
            pool, toTransform, topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat()
        )

    override fun equals(other: Any?) = other is IMRoundedCorners && other.topLeft == topLeft &&
        other.topRight == topRight && other.bottomRight == bottomRight && other.bottomLeft == bottomLeft

    /**
     * Only the fields that equals compares are used, so equal transformations produce equal hash
     * codes.
     */
    override fun hashCode() = ((ID.hashCode() * 31 + topLeft) * 31 + topRight) * 31 + bottomRight * 17 + bottomLeft

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
        // The 16 bytes are the four radii, 4 bytes each, in ByteBuffer's default big-endian order.
        // Any change in a radius changes the disk cache key.
        messageDigest.update(ByteBuffer.allocate(16).putInt(topLeft).putInt(topRight).putInt(bottomRight).putInt(bottomLeft).array())
    }

    private companion object {
        const val ID = "com.im.sdk.view.glide.IMRoundedCorners"
    }
}
