/*
 * Decodes a local image file on a worker thread and shows it through the PhotoView base on the UI
 * thread. When tiling is on, the decode is shrunk by a power-of-two sample, and the bitmap is
 * turned by EXIF or by a set angle. The scale setters only store values, which onDecoded reads
 * when the bitmap arrives and converts into the base class's scale units, so set them before
 * setImage. The listener gets onImageLoaded then onReady on success, and onImageLoadError on
 * failure.
 */
package com.im.sdk.view.mediapreview.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.AttributeSet
import com.im.sdk.view.mediapreview.utils.ImageSource
import com.im.sdk.view.mediapreview.widget.photoview.PhotoView
import kotlin.concurrent.thread

/**
 * 大图预览：按控件大小采样解码后显示，可缩放拖动（下拉关闭由外层 IMMatrixLayout 处理）。
 * minimumScaleType 1 适配居中(缩放值相对适配大小) 2 铺满裁剪 3 自定义(2、3 的缩放值相对原图像素)
 */
class SubsamplingScaleDragCloseImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PhotoView(context, attrs) {

    interface OnImageEventListener {
        fun onReady()
        fun onImageLoaded()
        fun onPreviewLoadError(e: Exception?)
        fun onImageLoadError(e: Exception?)
        fun onTileLoadError(e: Exception?)
        fun onPreviewReleased()
    }

    var bitmap: Bitmap? = null
        private set
    private var scaleType = 1
    private var minScale = 1f
    private var maxScale = 5f
    private var doubleTapScale = 3f
    private var orientation = -1
    private var listener: OnImageEventListener? = null
    /**
     * Sample used by the last decode. It is written on the UI thread just before onDecoded, which
     * needs it to rebuild the file's pixel size.
     */
    private var decodedSample = 1

    fun setMinimumScaleType(type: Int) { scaleType = type }
    fun setDoubleTapZoomStyle(style: Int) {}
    fun setDoubleTapZoomDuration(duration: Int) = setZoomTransitionDuration(duration)
    fun setMinScale(scale: Float) { minScale = scale }
    fun setMaxScale(scale: Float) { maxScale = scale }
    fun setDoubleTapZoomScale(scale: Float) { doubleTapScale = scale }
    /** 旋转角度，-1 取图片自带方向 */
    fun setOrientation(degrees: Int) { orientation = degrees }
    fun setOnImageEventListener(listener: OnImageEventListener?) { this.listener = listener }

    fun setImage(source: ImageSource) {
        val path = source.uri.path.orEmpty()
        // A view that is not laid out yet has width 0, so the screen size serves as the target.
        val reqW = if (width > 0) width else resources.displayMetrics.widthPixels
        val reqH = if (height > 0) height else resources.displayMetrics.heightPixels
        thread {
            var sample = 1
            val decoded = try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, bounds)
                // 分块关闭时整图解码，否则采样到不超过控件两倍
                while (source.isTiling && bounds.outWidth / (sample * 2) >= reqW * 2 && bounds.outHeight / (sample * 2) >= reqH * 2) sample *= 2
                // Example with tiling on: an 8000×6000 file in a 1000×1000 view stops at sample 2,
                // because one more halving leaves 1500 rows, under 2000. A 4000×3000 bitmap is
                // decoded.
                BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })?.let { rotate(it, path) }
            } catch (e: Exception) {
                // Any exception from decoding or from reading EXIF becomes null, which onDecoded
                // reports as a load error.
                null
            }
            post { decodedSample = sample; onDecoded(decoded) }
        }
    }

    private fun rotate(b: Bitmap, path: String): Bitmap {
        // A set orientation of 0 or more wins over EXIF. EXIF values 6, 3 and 8 give 90, 180 and
        // 270 degrees, and every other value leaves the bitmap unturned.
        val degrees = if (orientation >= 0) orientation else when (android.media.ExifInterface(path)
            .getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1)) {
            6 -> 90; 3 -> 180; 8 -> 270; else -> 0
        }
        if (degrees == 0) return b
        return Bitmap.createBitmap(b, 0, 0, b.width, b.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
    }

    private fun onDecoded(decoded: Bitmap?) {
        if (decoded == null) {
            listener?.onImageLoadError(IllegalStateException("decode failed"))
            return
        }
        bitmap = decoded
        setScaleType(if (scaleType == 2) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER)
        setImageBitmap(decoded)
        // 自定义缩放值换算成相对适配大小的倍数
        val ow = decoded.width.toFloat() * decodedSample
        val oh = decoded.height.toFloat() * decodedSample
        // fit converts original pixels into the base size. It is 1 for type 1 or an unmeasured
        // view, the smaller ratio for type 3, and the larger ratio for type 2. A 4000×3000 image
        // in a 1000×2000 view gives 0.25 for type 3, so minScale 1 becomes base scale 4.
        val fit = if (scaleType == 1 || width == 0) 1f else
            minOf(width / ow, height / oh).let { if (scaleType == 2) maxOf(width / ow, height / oh) else it }
        setMinimumScale(minScale / fit)
        // The maximum is kept at least as large as the minimum.
        setMaximumScale(maxOf(maxScale / fit, minScale / fit))
        setMediumScale(doubleTapScale / fit)
        setScale(minScale / fit, 0f, 0f, false)
        listener?.onImageLoaded()
        listener?.onReady()
    }
}
