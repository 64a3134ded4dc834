/*
 * Image helpers built on Compressor and the utilcode ImageUtils. The compress variants check that
 * the source exists, let Compressor scale it, then copy the result to outputFilePath+fileName and
 * return that absolute path. compress itself does no work and returns an empty string. Unlike
 * IMCompressThumbImage, compressBigThumb and zleraCompress let exceptions from Compressor or the
 * copy reach the caller. The rest read or correct EXIF rotation and test whether one side is more
 * than six times the other.
 */
package com.im.common.oss.filemanager.compress

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.im.common.utils.IMUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File

/**
 * Compress tools
 */
object IMTempCompressHelper {

    /**
     * png format
     */
    const val IMAGE_PNG = "png"

    /**
     * jpg format
     */
    const val IMAGE_JPG = "jpg"

    /**
     * jpeg format
     */
    const val IMAGE_JPEG = "jpeg"

    /**
     * webp format
     */
    const val IMAGE_WEBP = "webp"

    /**
     * Gets the compressed file path
     */
    private fun compressFilePath(fileName: String = "${System.currentTimeMillis()}.jpg"): String {
        // The result sits in a "compress" folder under the internal app cache, and the default
        // name comes from the current time in milliseconds, so two calls in the same millisecond
        // get the same name.
        return PathUtils.getInternalAppCachePath() + File.separator + "compress" + File.separator + fileName
    }

    /**
     * 压缩入口，当前不做压缩，始终返回空字符串
     *
     * @param fileName 文件名称
     * @param sourceFilePath 源文件路径
     * @param outputFilePath 输出的文件目录
     * @param fileFormat 图片格式 默认png
     * @param width 定宽 默认 618
     * @param height 定高 默认 816
     * @param quality 压缩质量 默认 80
     */
    suspend fun compress(
        fileName: String,
        sourceFilePath: String,
        outputFilePath: String,
        fileFormat: String = IMAGE_PNG,
        width: Int = 618,
        height: Int = 816,
        quality: Int = 80
    ): String {
        return ""
    }

    /**
     * Only a resolution constraint is applied, with no size limit, unlike zleraCompress.
     */
    suspend fun compressBigThumb(
        fileName: String,
        sourceFilePath: String,
        outputFilePath: String,
        fileFormat: String = IMAGE_PNG,
        width: Int = 618,
        height: Int = 816,
        quality: Int = 80
    ): String {
        val sourceFile = File(sourceFilePath)
        if (!sourceFile.exists()) {
            return ""
        }
        // The directory is joined without a separator: "/a/b/" with "x.png" gives "/a/b/x.png",
        // but "/a/b" gives "/a/bx.png".
        val outputFilePath = "$outputFilePath$fileName"
        val dstFile = Compressor.compress(IMUtils.sApp, sourceFile) {
            resolution(width,height)
        }
        val destination = File(outputFilePath)
        // The copy overwrites any existing file at the destination.
        return dstFile.copyTo(destination, true).absolutePath
    }


    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    fun readPictureDegree(path: String): Float {
        val exifInterface = ExifInterface(path)
        // A missing tag defaults to 1 (normal), giving 0; flipped or transposed orientations also
        // fall through to 0.
        return when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90F
            ExifInterface.ORIENTATION_ROTATE_180 -> 180F
            ExifInterface.ORIENTATION_ROTATE_270 -> 270F
            else -> 0F
        }
    }

    /**
     * 按分辨率和大小约束压缩图片，并复制到输出目录
     *
     * @param fileName 文件名称
     * @param sourceFilePath 源文件路径
     * @param outputFilePath 输出的文件目录
     * @param width 定宽
     * @param height 定高
     * @return 输出文件的绝对路径，源文件不存在时为空字符串
     */
    suspend fun zleraCompress(
        fileName: String,
        sourceFilePath: String,
        outputFilePath: String,
        fileFormat: String = IMAGE_PNG,
        width: Int = 618,
        height: Int = 816,
        quality: Int = 80): String {
        val sourceFile = File(sourceFilePath)
        if (!sourceFile.exists()) {
            return ""
        }
        val outputFilePath = "$outputFilePath$fileName"
        // Any format other than IMAGE_PNG, including jpg, jpeg and webp, maps to JPEG.
        val compressFormat = if (fileFormat == IMAGE_PNG) {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }
        val dstFile = Compressor.compress(IMUtils.sApp, sourceFile) {
            resolution(width,height)
            // This size limit is smaller than the one IMCompressThumbImage passes, so these
            // outputs are capped more tightly.
            size(40971L)
        }
        val destination = File(outputFilePath)
        return dstFile.copyTo(destination, true).absolutePath
    }

    /**
     * 按照片的旋转角度矫正图片
     *
     * @param path 路径
     * @return 旋转后的图片
     */
    fun bitmapDegree(path: String): Bitmap {
        val decodeFile = ImageUtils.getBitmap(path)
        val matrix = Matrix()
        // The full decoded bitmap is used as the source rectangle, so a 90 or 270 degree turn
        // swaps the sides: 400x300 becomes 300x400.
        matrix.postRotate(ImageUtils.getRotateDegree(path).toFloat())
        val width = decodeFile.width
        val height = decodeFile.height
        return Bitmap.createBitmap(decodeFile, 0, 0, width, height, matrix, true)
    }


    /**
     * 高度超过宽度六倍的为超长图片
     */
    fun isLongImg(width: Int, height: Int): Boolean {

        // A zero or negative side returns false; 100x601 is long, and 100x600 is not, because the
        // comparison is strict.
        if (width > 0 && height > 0) {
            return height > width * 6
        }
        return false
    }

    /**
     * 宽度超过高度六倍的为超宽图片
     */
    fun isWildImage(width: Int, height: Int): Boolean {
        if (width > 0 && height > 0) {
            // 601x100 counts as wide and 600x100 does not; a zero or negative side returns false.
            return width > height * 6
        }
        return false
    }
}
