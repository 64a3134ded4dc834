/*
 * Copies a picked image into the file cache under a generated object id and returns a FileVo for
 * the cached copy. When the image has a nonzero EXIF rotation it is saved upright as JPEG;
 * otherwise its bytes are copied unchanged. Both select overloads end in the three-argument one.
 * Images with isOrigin 1 are cached inline, and all others go through createBigThumbAndSave, which
 * applies the same copy-or-save rule. Afterwards the width and height are re-read from the rotated
 * source, and the download record for the object id is marked done.
 */
package com.im.common.oss.filemanager.sandbox

import android.graphics.Bitmap
import android.graphics.Matrix

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl

class SelectImage(val oss: OSS) : SelectFile {

    /**
     * The shared cache service: isFileExist takes a bare file name, while full paths are built by
     * prefixing fileCacheDirectory.
     */
    val fileCacheService = FileCacheServerImpl.INSTANCE

    override suspend fun select(imFile: IMFile, fileType: String): FileVo? {
        // A null name makes the other overload create a new FileName from the type and path.
        return select(imFile,fileType,null)
    }

    override suspend fun select(imFile: IMFile, fileType: String,fileName: FileName?): FileVo? {
        val fileExtension = FileUtils.getFileExtension(imFile.path)

        // Any isOrigin value other than 1 takes the else branch, whose null result (thrown
        // exception) makes select return null through the elvis below.
        val fileVo = if (imFile.isOrigin == 1) {
            val tmFileName =
                fileName ?: FileName.createFileName(fileType, imFile.path)

            val objectId = tmFileName.imFileName
            // The cache key, e.g. id "abc" and a .png source give "abc.png"; if it already exists,
            // nothing is rewritten.
            val fileFullName = "$objectId.$fileExtension"
            if (!fileCacheService.isFileExist(fileFullName)) {
                val bitmap = isBitmapDegree(imFile.path)
                val originalCacheFilePath = fileCacheService.fileCacheDirectory + objectId + "." + fileExtension
                // A null bitmap means no rotation is needed, so the file is copied byte for byte;
                // a rotated image is re-encoded as JPEG but keeps the source extension.
                if (bitmap == null) {
                    FileUtils.copy(imFile.path, originalCacheFilePath)
                } else {
                    ImageUtils.save(bitmap, originalCacheFilePath, Bitmap.CompressFormat.JPEG)
                }
            }
            FileVo("", fileExtension, imFile.height, objectId, imFile.width).apply {
                fileTypeStream = tmFileName.fileTypeStream ?: ""
            }
        } else {
            createBigThumbAndSave(
                imFile.width, imFile.height, imFile.path, fileExtension,fileName
            )

        } ?: return null
        // Decodes again with rotation applied, so a 4000x3000 photo rotated 90 degrees reports
        // width 3000 and height 4000; if decoding yields null, imFile's dimensions stay.
        val bitmap = bitmapDegree(imFile.path)
        bitmap?.let {
            fileVo.width = bitmap.width
            fileVo.height = bitmap.height
        }
        oss.imFileDownloadDbManager.updateDownloadSuccessFile(fileVo.remoteObjectId)
        return fileVo
    }

    /**
     * 将图片(需要时先旋转)缓存到本地,返回文件信息
     */
    private suspend fun createBigThumbAndSave(
        width: Int,
        height: Int,
        originalFilePath: String,
        fileExtension: String,
        tmFileName: FileName? = null
    ): FileVo? {
        var objectId = ""
        ImThumbUtils.getBigImgThumb(width, height)
        var bigFilePath: String = ""
        // Any exception while naming or writing ends in a null result.
        try {
            val tmFileName =
                tmFileName ?: FileName.createFileName(IMFile.FILE_TYPE_IMAGE, originalFilePath)

            objectId = tmFileName.imFileName
            val bigCacheFileName = "${tmFileName.imFileName}.$fileExtension"
            bigFilePath = fileCacheService.fileCacheDirectory + bigCacheFileName
            val fileVo = FileVo("", fileExtension, height, objectId, width).apply {
                fileTypeStream = tmFileName.fileTypeStream ?: ""
            }

            // On a cache hit, the existing file is reused and nothing is decoded.
            if (fileCacheService.isFileExist(bigCacheFileName)) {
                return fileVo
            } else {
                val bitmap = isBitmapDegree(originalFilePath)

                if (bitmap == null) {
                    FileUtils.copy(originalFilePath, bigFilePath)
                } else {
                    ImageUtils.save(bitmap, bigFilePath, Bitmap.CompressFormat.JPEG)
                }
            }
        } catch (e: Exception) {
            return null
        }
        return FileVo("", fileExtension, height, objectId, width)
    }

    /**
     * 返回按旋转角度校正后的图片
     */
    fun bitmapDegree(path:String):Bitmap?{
        // A degree of -1 is treated like 0, meaning the bitmap is returned unrotated.
        val degree = ImageUtils.getRotateDegree(path)
        val bitmap = ImageUtils.getBitmap(path)
        return if (degree == -1 || degree == 0){
            bitmap
        }else{
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            // Draws a filtered, rotated copy; a 90 or 270 degree turn swaps width and height.
            Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,true)
        }
    }

    /**
     * 图片无需旋转时返回null,否则返回旋转后的图片
     */
    fun isBitmapDegree(path: String):Bitmap?{
        val degree = ImageUtils.getRotateDegree(path)
        val bitmap = ImageUtils.getBitmap(path)
        return if (degree == -1 || degree == 0){
            null
        }else{
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,true)
        }
    }
}
