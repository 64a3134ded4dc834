/*
 * Downloads an image object's original, full-size file through the AWS transfer manager and
 * records the result in the download database. The interceptor step chooses this downloader when
 * the parsed object is a GIF or has no thumbnail size, and otherwise hands off to the rest of the
 * chain. In download, the object id is parsed and bucket credentials are fetched. If either step
 * fails, the file is marked failed before any transfer starts. Transfer callbacks report success,
 * failure, illegal content and progress through IO coroutines on scope.
 */
package com.im.common.oss.api.aws

import android.text.TextUtils

import com.im.common.oss.OSS
import com.im.common.oss.api.AwsFileTransferManager
import com.im.common.oss.api.BaseDownloader
import com.im.common.oss.api.Downloader
import com.im.common.oss.api.factory.download.FileDownloadInterceptor
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.filemanager.FileManagerCallback

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OriginalDownloader(objectId: String, bucketId: String, oss: OSS) :
    BaseDownloader(objectId, bucketId, oss), FileDownloadInterceptor {

    override suspend fun download() {
        val imageUrlParse = ImageUrlParse.create(objectId)

        // An object id that cannot be parsed ends the download right away and is recorded as
        // failed.
        if (imageUrlParse == null) {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }

        imageUrlParse.bucketId = expectBucketId
        val bucketInfo = getSts()
        val fileFullName = imageUrlParse.objectId + imageUrlParse.format

        // Missing credentials or a blank bucket id also count as failed, so the transfer is never
        // attempted.
        if (bucketInfo == null || TextUtils.isEmpty(bucketInfo.bucketId)) {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }

        val url = ossDir + fileFullName
        downloadOriginal(bucketInfo, fileFullName, url)
    }


    private suspend fun downloadOriginal(
        bucketInfo: IMBucketInfoModel,
        fileFullName: String,
        localPath: String
    ) {

        AwsFileTransferManager.INSTANCE.downloadOriginalFile(
            ossDir,
            fileFullName,
            bucketInfo,
            object : FileManagerCallback.FileDownloadCallBack() {
                // These overrides are not suspend functions, so each one launches its own IO
                // coroutine on scope to call the suspend result handlers.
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

                // Progress is stored under fileFullName, the same key the success, failure and
                // illegal handlers use.
                override fun onProgress(progress: Int) {
                    scope.launch(Dispatchers.IO) {
                        oss.imFileDownloadDbManager.updateDownloadingFile(
                            fileFullName,
                            progress
                        )
                    }
                }
            })
    }

    override fun intercept(chain: FileDownloadInterceptor.Chain): Downloader {
        val imageUrlParse = ImageUrlParse.create(objectId)
        // If the id cannot be parsed or has an empty object id, the next interceptor decides.
        if (imageUrlParse?.objectId.isNullOrEmpty()) {
            return chain.proceed()
        }
        val thumbWidth = imageUrlParse?.thumbWidth
        val thumbHeight = imageUrlParse?.thumbHeight
        val format = imageUrlParse?.format
        //类似于 xxx.gif 格式
        val isGifFormat = format?.lowercase(Locale.getDefault())?.removePrefix(".") == "gif"
        // For example, 200x0 counts as an original download. A 200x150 ".png" proceeds down the
        // chain. A 200x150 ".GIF" becomes "gif", so this downloader is returned.
        val isOriginalDownload =
            thumbWidth == null || thumbWidth == 0 || thumbHeight == null || thumbHeight == 0
        val isNeedDownloadOriginalImage = isGifFormat || isOriginalDownload

        return if (isNeedDownloadOriginalImage) {
            this
        } else {
            chain.proceed()
        }
    }

}
