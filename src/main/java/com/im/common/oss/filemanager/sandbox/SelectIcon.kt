/*
 * Stores an icon from its raw bytes rather than from a path. The bytes go to the general file
 * cache and to the avatar cache, under a name built from those bytes. The FileVo starts with the
 * width and height of the IMFile. These are replaced with the size decoded from the cached copy,
 * after correcting for rotation.
 */
package com.im.common.oss.filemanager.sandbox

import android.graphics.Bitmap
import android.graphics.Matrix
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl

class SelectIcon(val oss: OSS) : SelectFile {

    private val fileCacheService = FileCacheServerImpl.INSTANCE

    override suspend fun select(imFile: IMFile, fileType: String): FileVo? {
        return select(imFile, fileType, null)
    }

    override suspend fun select(imFile: IMFile, fileType: String, fileName: FileName?): FileVo? {
        val fileFormat = imFile.format
        // The name is built from the byte array, not from the file path.
        val name = fileName ?: FileName.createFileName(fileType, imFile.fileByteArray)
        val mBaseFileName = name.imFileName
        val mFullName = "$mBaseFileName.$fileFormat"
        // The directory string is joined directly to the name, so it must end with a path
        // separator; for example, base "ab" with format "png" gives "ab.png".
        val originCacheFile =  fileCacheService.getFileCacheDirectory() + mFullName
        // Write the bytes into the file cache and the avatar cache if not present yet
        if (!fileCacheService.isFileExist(mFullName)) {
            // Append is false, so the file is overwritten, and the write is forced to disk.
            FileIOUtils.writeFileFromBytesByChannel(
                originCacheFile,
                imFile.fileByteArray,
                false,
                true
            )
        }
        val avatarFile = AvatarThumb.getAvatarLocalPath(mBaseFileName, fileFormat)
        // Each cache is checked on its own, so a missing avatar copy is still written when the
        // general cache already has the file.
        if (!FileUtils.isFileExists(avatarFile)) {
            FileIOUtils.writeFileFromBytesByChannel(avatarFile, imFile.fileByteArray, false, true)
        }

        val fileVo = FileVo("", fileFormat, imFile.height,  mBaseFileName, imFile.width)
        // The bitmap is decoded from the cache file just written.
        val imageBitmap = bitmapDegree(originCacheFile)
        imageBitmap?.let {
            fileVo.width = it.width
            fileVo.height = it.height
        }
        oss.imFileDownloadDbManager.updateDownloadSuccessFile(fileVo.remoteObjectId)
        return fileVo
    }

    /**
     * Same rule as in the avatar selector: 0 or -1 returns the bitmap unchanged, and any other
     * degree returns a rotated copy.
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
