/*
 * Copies a picked video into the file cache under a generated object id, or grabs one frame of a
 * video and caches it as a JPEG poster. Both paths mark the object id as downloaded and return a
 * FileVo. select copies the source unchanged and keeps its extension and the caller's dimensions.
 * selectPoster first writes the frame to the app's external pictures directory, then names that
 * JPEG and copies it into the cache the same way. No rotation is applied on either path.
 */
package com.im.common.oss.filemanager.sandbox

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl

import java.io.File

class SelectVideo(val oss: OSS) : SelectFile {

    val fileCacheService = FileCacheServerImpl.INSTANCE

    override suspend fun select(imFile: IMFile, fileType: String): FileVo? {
        return select(imFile,fileType,null)
    }

    override suspend fun select(imFile: IMFile, fileType: String,fileName: FileName?): FileVo? {
        val originalFileExtension = FileUtils.getFileExtension(imFile.path)

        // With no name given and a null result from createFileName, select returns null before
        // anything is copied.
        val tmFileName =
            fileName ?: FileName.createFileName(fileType, imFile.path) ?: return null

        val objectId = tmFileName.imFileName
        val fileFullName = "$objectId.$originalFileExtension"
        val originalCacheFilePath = fileCacheService.fileCacheDirectory + fileFullName

        if (!fileCacheService.isFileExist(fileFullName)) {
            // Runs only when the cache name is absent; overwrite true replaces any file already at
            // the target path.
            File(imFile.path).copyTo(File(originalCacheFilePath), true)
        }
        val fileVo =
            FileVo("", originalFileExtension, imFile.height, objectId, imFile.width).apply {
                fileTypeStream = tmFileName.fileTypeStream ?: ""
            }
        oss.imFileDownloadDbManager.updateDownloadSuccessFile(fileVo.remoteObjectId)
        return fileVo
    }

    /**
     * 截取视频帧作为缩略图缓存到本地
     */
    suspend fun selectPoster(tmFile: IMFile): FileVo? {
        val fileExtension = "jpg"
        val media = MediaMetadataRetriever()
        media.setDataSource(tmFile.path)
        // With no time argument the retriever picks a representative frame, which may be null.
        val thumbnail = media.getFrameAtTime()
        val postCachePath =
            PathUtils.getExternalAppPicturesPath() + "/${System.currentTimeMillis()}." + fileExtension
        thumbnail?.let {
            // The final true lets ImageUtils recycle the frame after saving.
            ImageUtils.save(
                thumbnail, postCachePath, Bitmap.CompressFormat.JPEG, true
            )
        }
        // A missing frame leaves both dimensions at 0.
        val fWidth = thumbnail?.width ?: 0
        val fHeight = thumbnail?.height ?: 0

        // The poster is named as an image, from its temporary path rather than the video's.
        val tmFileName =
            FileName.createFileName(IMFile.FILE_TYPE_IMAGE, postCachePath) ?: return null

        val objectId = tmFileName.imFileName
        val fileFullName = "$objectId.$fileExtension"
        val originalCacheFilePath = fileCacheService.fileCacheDirectory + fileFullName

        if (!fileCacheService.isFileExist(fileFullName)) {
            File(postCachePath).copyTo(File(originalCacheFilePath), true)
        }
        val fileVo =
            FileVo("", fileExtension, fHeight, objectId, fWidth).apply {
                fileTypeStream = tmFileName.fileTypeStream ?: ""
            }
        // Marks the poster's object id as downloaded, as select does for the video.
        oss.imFileDownloadDbManager.updateDownloadSuccessFile(fileVo.remoteObjectId)
        return fileVo
    }
}
