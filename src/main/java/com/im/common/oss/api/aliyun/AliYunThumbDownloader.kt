/*
 * Downloads a resized thumbnail of an image object through the OSS transfer manager and records
 * the outcome in the download database. As an interceptor in a downloader chain, it claims only
 * objects whose parsed URL gives a nonzero width and height and a non-GIF format. download()
 * parses the object id, fetches STS credentials, builds the thumbnail file name and hands off to
 * downloadThumbImage. That method reports results through callbacks that each launch a coroutine
 * on scope.
 */
package com.im.common.oss.api.aliyun

import android.text.TextUtils
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.api.BaseDownloader
import com.im.common.oss.api.Downloader
import com.im.common.oss.api.factory.download.FileDownloadInterceptor
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.filemanager.FileManagerCallback
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AliYunThumbDownloader(
    objectId: String, bucketId: String, oss: OSS
) : BaseDownloader(objectId, bucketId, oss), FileDownloadInterceptor {

    override suspend fun download() {
        // If the object id cannot be parsed, the download is marked failed and no transfer starts.
        val imageUrlParse = ImageUrlParse.create(objectId) ?: run {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }
        val stsBean = getSts()
        // Credentials with an empty bucketId are treated the same as missing ones.
        if (stsBean == null || TextUtils.isEmpty(stsBean.bucketId)) {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }
        val thumbWidth = imageUrlParse.thumbWidth
        val thumbHeight = imageUrlParse.thumbHeight
        // The name combines the parsed object id with width, height and mQuality, so each size and
        // quality gets its own local file; the parsed format is then appended as the extension.
        val finalName = FileName.createFileName(imageUrlParse.objectId)
            .createThumbFileName(thumbWidth, thumbHeight, mQuality)
        val fileFullName = finalName + imageUrlParse.format
        val localPath = ossDir + fileFullName
        downloadThumbImage(stsBean, thumbWidth, thumbHeight, fileFullName, localPath, mQuality)
    }

    private suspend fun downloadThumbImage(
        stsBean: IMBucketInfoModel,
        thumbWidth: Int?, thumbHeight: Int?, fileFullName: String,
        localPath: String,
        cutType: Int = 1,
    ) {
        oss.ossFileTransferManager.downloadImageThumb(
            ossDir, fileFullName, thumbWidth, thumbHeight, stsBean,
            object : FileManagerCallback.FileDownloadCallBack() {
                // Results are recorded under fileFullName, not objectId, on the IO dispatcher.
                override fun onSuccess(filePath: String) {
                    scope.launch(Dispatchers.IO) {
                        downloadSuccess(fileFullName)
                    }
                }

                override fun onError() {
                    scope.launch(Dispatchers.IO) {
                        downloadFailed(fileFullName)
                    }
                }

                override fun onIllegal() {
                    scope.launch(Dispatchers.IO) {
                        downloadIllegal(fileFullName)
                    }
                }

                // Each progress tick launches a separate coroutine, so these updates are not
                // guaranteed to run in order.
                override fun onProgress(progress: Int) {
                    scope.launch(Dispatchers.IO) {
                        oss.imFileDownloadDbManager.updateDownloadingFile(fileFullName,progress)
                    }
                }

            })
    }

    override fun intercept(chain: FileDownloadInterceptor.Chain): Downloader {
        val imageUrlParse = ImageUrlParse.create(objectId)
        // A null parse result also lands here, since the safe call yields null and isNullOrEmpty
        // treats it as empty.
        if (imageUrlParse?.objectId.isNullOrEmpty()) {
            return chain.proceed()
        }
        val thumbWidth = imageUrlParse?.thumbWidth
        val thumbHeight = imageUrlParse?.thumbHeight
        // Example: a format of ".GIF" becomes "gif" after the prefix is removed and the text is
        // lowercased.
        val isGif = imageUrlParse?.format?.removePrefix(".")?.lowercase(Locale.getDefault()) == "gif"
        // Example: a width of 200 with a height of 0 still counts as origin.
        val isOrigin = thumbWidth == null || thumbWidth == 0
                || thumbHeight == null || thumbHeight == 0
        val isDownloadOrigin = isGif || isOrigin
        return if (isDownloadOrigin) { //GIF或无缩略图尺寸时交给下一个下载器
            chain.proceed()
        } else this
    }

}
