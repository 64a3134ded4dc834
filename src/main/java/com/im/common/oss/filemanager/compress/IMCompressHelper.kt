/*
 * Compresses image files and reads their orientation and shape. Each of the three suspend
 * compressors runs the source through Compressor with a target resolution plus either a byte-size
 * or a quality constraint, copies the result to outputFilePath + fileName, and returns that copy's
 * absolute path, or "" when the source file does not exist. compress and compressBigThumb return
 * an output that already exists without recompressing and turn failures into "". zleraCompress
 * always recompresses and lets exceptions reach the caller. The remaining helpers read EXIF
 * rotation, build a rotated bitmap, and classify aspect ratios.
 */
package com.im.common.oss.filemanager.compress

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.im.common.utils.IMUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import kotlin.io.copyTo

object IMCompressHelper {
    const val IMAGE_JPG = "jpg"
    const val IMAGE_JPEG = "jpeg"
    const val IMAGE_PNG = "png"
    const val IMAGE_WEBP = "webp"

    const val IMAGE_COMPRESS_BIG = 999
    const val IMAGE_COMPRESS_SMALL = 998

    /**
     * Builds a path in the "compress" folder of the internal app cache; the default name uses the
     * current milliseconds, evaluated afresh on each call.
     */
    private fun compressFilePath(fileName: String = "${System.currentTimeMillis()}.jpg"): String {
        return PathUtils.getInternalAppCachePath() + File.separator + "compress" + File.separator + fileName
    }


    suspend fun compress(
        fileName: String,
        sourceFilePath: String,
        outputFilePath: String,
        fileFormat: String = IMAGE_PNG,
        width: Int = 618,
        height: Int = 816,
        quality: Int = 80
    ): String {
        val sourceFile = File(sourceFilePath)
        if (!sourceFile.exists()) return ""
        var compressedImageFile: File? = null
        // The parts are joined with no separator, so outputFilePath must end with one: "/a/b/" +
        // "x.png" gives "/a/b/x.png", but "/a/b" gives "/a/bx.png".
        val compressedImagePath = outputFilePath + fileName
        // An existing output is reused as is, even if the source has since changed.
        if (FileUtils.isFileExists(compressedImagePath)) return compressedImagePath
        val destFormat = if (fileFormat == IMAGE_PNG)
            Bitmap.CompressFormat.PNG
        else
            Bitmap.CompressFormat.JPEG
        return try {
            // Compressor writes to its own temporary file, scales it toward width by height, and
            // then lowers quality until the file fits within 90971 bytes.
            compressedImageFile = Compressor.compress(IMUtils.sApp, sourceFile) {
                resolution(width, height)
                size(90971L)
            }
            // Overwrites any file at the target path; Compressor's temporary file stays where it
            // is on success.
            compressedImageFile.copyTo(File(compressedImagePath), true).absolutePath
        } catch (e: Exception) {
            // If Compressor itself threw, compressedImageFile is still null and nothing is
            // deleted; only a failure during the copy removes the temporary file.
            if (compressedImageFile != null && compressedImageFile.exists()) FileUtils.delete(
                compressedImageFile
            )
            ""
        }
    }

    /**
     * 生成大缩略图 本地生成
     */
    suspend fun compressBigThumb(
        fileName: String,
        sourceFilePath: String,
        outputFilePath: String,
        fileFormat: String = IMAGE_PNG,
        width: Int = 618,
        height: Int = 816,
        quality: Int = 70
    ): String {
        val sourceFile = File(sourceFilePath)
        if (!sourceFile.exists()) return ""
        var compressedImageFile: File? = null
        val compressedImagePath = outputFilePath + fileName
        if (FileUtils.isFileExists(compressedImagePath)) return compressedImagePath
        return try {
            compressedImageFile = Compressor.compress(IMUtils.sApp, sourceFile) {
                resolution(width, height)
                // A fixed quality is used instead of a byte cap, so the output size depends on the
                // image content.
                quality(quality)
            }
            compressedImageFile.copyTo(File(compressedImagePath), true).absolutePath
        } catch (e: Exception) {
            if (compressedImageFile != null && compressedImageFile.exists()) FileUtils.delete(
                compressedImageFile
            )
            ""
        }
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    fun readPictureDegree(path: String): Float {
        // Stays 0 for normal, flipped or transposed orientations and when the EXIF data cannot be
        // read, because the exception is swallowed.
        var degree = 0f
        try {
            val exifInterface = ExifInterface(path)
            when (exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270f
                else -> {}
            }
        } catch (ignored: Exception) {
        }
        return degree
    }


    /**
     * 生成缩略图
     * @param fileName 文件名
     * @param sourceFilePath 原始文件 绝对路径
     * @param outputFilePath 输出目标文件 绝对路径
     * @param fileFormat 图片格式
     * @param width 压缩目标宽度
     * @param height 压缩目标高度
     */
    suspend fun zleraCompress(
        fileName: String,
        sourceFilePath: String,
        outputFilePath: String,
        fileFormat: String = IMAGE_PNG,
        width: Int = 618,
        height: Int = 816,
        quality: Int = 80
    ): String {
        val sourceFile = File(sourceFilePath)
        if (!sourceFile.exists()) return ""
        val compressedImagePath = outputFilePath + fileName
        val destFormat = if (fileFormat == IMAGE_PNG)
            Bitmap.CompressFormat.PNG
        else
            Bitmap.CompressFormat.JPEG
        // There is no existing-file shortcut and no try, so any compression or copy error
        // propagates, and the byte cap of 40971 is tighter than in compress.
        val compressedImageFile = Compressor.compress(IMUtils.sApp, sourceFile) {
            resolution(width, height)
            size(40971L)
        }
        return compressedImageFile.copyTo(File(compressedImagePath), true).absolutePath
    }

    fun bitmapDegree(path: String): Bitmap {
        val bitmap = ImageUtils.getBitmap(path)
        val matrix = Matrix()
        // The degree comes from the file's EXIF data; with 90, a 400x300 bitmap comes back as
        // 300x400.
        matrix.postRotate(ImageUtils.getRotateDegree(path).toFloat())
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // 旋转图片 动作
        return Bitmap.createBitmap(
            bitmap, 0, 0, bitmapWidth,
            bitmapHeight, matrix, true
        )
    }


    /**
     * 是否是长图尺寸（高度是宽度3倍以上）
     */
    fun isLongImg(picWidth: Int, picHeight: Int): Boolean {
        if (picWidth <= 0 || picHeight <= 0) return false
        // The comparison is strict: 100x301 counts as long, 100x300 does not.
        return picHeight > picWidth * 3
    }

    /**
     * 是否是扁长尺寸（宽度是高度3倍以上）
     */
    fun isWildImage(picWidth: Int, picHeight: Int): Boolean {
        if (picWidth <= 0 || picHeight <= 0) return false
        // Mirrors isLongImg with the axes swapped: 301x100 counts as wide, 300x100 does not.
        return picWidth > picHeight * 3
    }
}
