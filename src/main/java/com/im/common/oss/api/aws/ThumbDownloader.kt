/*
 * Downloads a resized thumbnail of an image object through AWS transfer and serves as one link in
 * a download interceptor chain. intercept parses the objectId and keeps the job only for non-GIF
 * images with nonzero width and height, otherwise passing it to the next interceptor. download
 * parses again, loads the bucket config via getSts, builds the thumbnail name and path under
 * ossDir, and hands off to AwsFileTransferManager. Transfer callbacks report results and progress
 * back through scope on the IO dispatcher.
 */
package com.im.common.oss.api.aws

import android.text.TextUtils
import android.util.Log
import com.im.common.oss.FileName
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

class ThumbDownloader(
    objectId: String,
    bucketId: String,
    oss: OSS
) : BaseDownloader(objectId, bucketId, oss), FileDownloadInterceptor {
    override suspend fun download() {
        val imageUrlParse = ImageUrlParse.create(objectId)
        Log.d(
            TAG,
            "download() called with: objectId = $objectId imageUrlParse = $imageUrlParse bucketId = $expectBucketId"
        )
        // 解析失败则标记下载失败
        if (imageUrlParse == null) {
            // The failure is recorded under the raw objectId, because no thumbnail name exists
            // yet.
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }

        // 获取bucket的配置信息
        val bucketInfoModel: IMBucketInfoModel? = getSts()
        // A model with an empty bucketId counts as missing config, so it fails the same way as
        // null.
        if (bucketInfoModel == null || TextUtils.isEmpty(bucketInfoModel.bucketId)) {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }

        val thumbWidth = imageUrlParse.thumbWidth
        val thumbHeight = imageUrlParse.thumbHeight
        // The name joins the parsed objectId base with width, height and mQuality. format is
        // appended as is, so any leading dot it carries stays in the name.
        val thumbFileFullName = FileName.createFileName(imageUrlParse.objectId)
            .createThumbFileName(thumbWidth, thumbHeight, mQuality) + imageUrlParse.format
        val localPath = ossDir + thumbFileFullName
        downloadThumbImage(
            bucketInfoModel,
            thumbWidth,
            thumbHeight,
            thumbFileFullName,
            localPath,
            mQuality
        )
    }

    private suspend fun downloadThumbImage(
        bucketInfoModel: IMBucketInfoModel,
        thumbWidth: Int?,
        thumbHeight: Int?,
        thumbFileFullName: String,
        localPath: String,
        cutType: Int = 1
    ) {
        // cutType receives mQuality from download. Its default of 1 applies only when a caller
        // omits it.
        AwsFileTransferManager.INSTANCE.downloadImageThumb(
            ossDir,
            thumbFileFullName,
            thumbWidth,
            thumbHeight,
            cutType,
            oss.delegate,
            bucketInfoModel,
            object : FileManagerCallback.FileDownloadCallBack() {
                override fun onSuccess(filePath: String) {
                    // The callbacks are not suspending, so each result is launched into scope on
                    // Dispatchers.IO to do its work off the callback thread.
                    scope.launch(Dispatchers.IO) {
                        downloadSuccess(thumbFileFullName)
                    }
                }

                override fun onError() {
                    scope.launch(Dispatchers.IO) {
                        downloadFailed(thumbFileFullName)
                    }
                }

                override fun onIllegal() {
                    scope.launch(Dispatchers.IO) {
                        downloadIllegal(thumbFileFullName)
                    }
                }

                override fun onProgress(progress: Int) {
                    scope.launch(Dispatchers.IO) {
                        // Progress is keyed by thumbFileFullName, while parse and config failures
                        // in download are keyed by objectId.
                        oss.imFileDownloadDbManager.updateDownloadingFile(
                            thumbFileFullName,
                            progress
                        )
                    }
                }
            })
    }

    /**
     * 以下情况交给下一个拦截器处理：
     * 1.解析失败
     * 2. gif
     * 3.没有宽高
     */
    override fun intercept(chain: FileDownloadInterceptor.Chain): Downloader {
        // 解析失败则交给下一个拦截器
        val imageUrlParse = ImageUrlParse.create(objectId)
        // A null parse makes the safe call yield null, and isNullOrEmpty treats that as empty, so
        // the chain proceeds.
        if (imageUrlParse?.objectId.isNullOrEmpty()) {
            return chain.proceed()
        }

        val width = imageUrlParse?.thumbWidth
        val height = imageUrlParse?.thumbHeight
        // For example, ".GIF" becomes "gif".
        val format = imageUrlParse?.format?.removePrefix(".")?.lowercase(Locale.getDefault())
        val isGif = format == "gif"

        // 没有宽高
        val isNoSize =
            (width == null || width == 0 || height == null || height == 0)

        // For example, width 200 with height 0 counts as no size, so the next interceptor handles
        // it.
        val isNoDownLoadDbThumb = isGif || isNoSize
        // Returning this makes the chain use this downloader.
        return if (isNoDownLoadDbThumb) {
            // 交给下一个拦截器
            chain.proceed()
        } else {
            // 由当前downloader下载缩略图
            this
        }
    }
}
