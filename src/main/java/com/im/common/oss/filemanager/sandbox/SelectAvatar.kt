/*
 * Puts a picked image into the avatar cache under a path built from its name and extension, then
 * describes it as a FileVo. The thumb sizes from the URL parser are stored first. They are then
 * replaced with the size of the decoded original, after correcting for rotation. The result is
 * recorded with the download manager.
 */
package com.im.common.oss.filemanager.sandbox

import android.graphics.Bitmap
import android.graphics.Matrix
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl

class SelectAvatar(val oss: OSS) : SelectFile {

    val fileCacheService = FileCacheServerImpl.INSTANCE

    override suspend fun select(imFile: IMFile, fileType: String): FileVo? {
        return select(imFile, fileType, null)
    }

    override suspend fun select(imFile: IMFile, fileType: String, fileName: FileName?): FileVo? {
        val fileFormat = FileUtils.getFileExtension(imFile.path)
        // Unlike the attachment path, this name builder is used without a null check.
        val name = fileName ?: FileName.createFileNameByName(fileType, imFile.path)
        val originFileName = name.imFileName
        val avatarFile = AvatarThumb.getAvatarLocalPath(originFileName, fileFormat)
        // A null parser leaves both thumb sizes in the FileVo as null.
        val parser = ImageUrlParse.create(avatarFile)

        // Copy the source into the avatar cache when it is missing or empty
        if (!FileUtils.isFileExists(avatarFile) || FileUtils.getLength(avatarFile) <= 0) {
            // A zero-length leftover is deleted before the copy is tried again.
            FileUtils.delete(avatarFile)
            if (!FileUtils.copy(imFile.path, avatarFile) || FileUtils.getLength(avatarFile) <= 0) {
                FileUtils.delete(avatarFile)
                // A failed or empty copy is removed, so no broken avatar stays behind.
                return null
            }
        }
        val fileVo = FileVo("", fileFormat, parser?.thumbHeight, originFileName, parser?.thumbWidth)
        // The bitmap is decoded from the source path, not from the cached copy.
        val imageBitmap = bitmapDegree(imFile.path)
        imageBitmap?.let {
            fileVo.width = it.width
            fileVo.height = it.height
        }
        oss.imFileDownloadDbManager.updateDownloadSuccessFile(fileVo.remoteObjectId)
        return fileVo
    }

    /**
     * Rotates the decoded bitmap by its stored degree. A degree of 0 or -1 returns it unchanged. A
     * degree of 90 turns a 4000x3000 image into 3000x4000, which swaps the reported width and
     * height.
     */
    fun bitmapDegree(path: String): Bitmap? {
        var bitmap = ImageUtils.getBitmap(path)
        val degree = ImageUtils.getRotateDegree(path)
        when (degree) {
            0, -1 -> return bitmap
            else -> {
                val matrix = Matrix()
                matrix.postRotate(degree.toFloat())
                val bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                return bmp
            }
        }
    }
}
