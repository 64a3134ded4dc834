/*
 * Handles image downloads whose expected bucket is "local" by copying a bundled default-avatar
 * asset into the avatar cache path. As an interceptor it claims only that bucket and passes other
 * buckets down the chain. download() parses the object id, requires STS bucket info, then tries
 * the asset copy. If no asset is copied, it hands off to an original or thumbnail downloader with
 * the same quality. Parse failure, missing bucket info and a successful copy are each recorded in
 * the download database.
 */
package com.im.common.oss.api.aws

import android.text.TextUtils
import com.blankj.utilcode.util.ResourceUtils
import com.im.common.oss.OSS
import com.im.common.oss.api.BaseDownloader
import com.im.common.oss.api.Downloader
import com.im.common.oss.api.factory.download.FileDownloadInterceptor
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import java.util.Locale

class LocalDownloader(objectId: String, bucketId: String, oss: OSS):BaseDownloader(objectId, bucketId, oss), FileDownloadInterceptor {

    private val DEFAULT_BUCKET_NAME = "local"
    private val ASSETS_PATH = "defaultavatar/"

    override suspend fun download() {
        val imageUrlParse = ImageUrlParse.create(objectId)
        if (imageUrlParse == null) {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId.toString())
            return
        }
        //更新imagUrlParse
        imageUrlParse.bucketId = getSts()?.bucketId
        val bucketInfo = getSts()
        // A null result or empty bucket id marks the download failed before any asset is looked
        // up.
        if (bucketInfo == null || TextUtils.isEmpty(bucketInfo.bucketId)) {
            //获取bucketInfo失败
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId.toString())
            return
        }
        val fileName = imageUrlParse.objectId + imageUrlParse.format
        // Slashes become underscores, so the asset name stays a single file under defaultavatar/.
        val filePath = ASSETS_PATH + fileName.replace("/", "_")
        val avatarLocalPath = AvatarThumb.getAvatarLocalPath(imageUrlParse.objectId, imageUrlParse.format.replace(".", ""))
        val result = ResourceUtils.copyFileFromAssets(filePath, avatarLocalPath)
        if (result) {
            oss.imFileDownloadDbManager.updateDownloadSuccessFile(objectId.toString())
            return
        }

        val thumbWidth = imageUrlParse.thumbWidth
        val thumbHeight = imageUrlParse.thumbHeight
        val isGif = imageUrlParse.format.replace(".", "").lowercase(Locale.getDefault()).equals("gif")
        val isOrigin = thumbWidth == 0 || thumbHeight == 0
        // GIFs, and any parse with zero thumb width or height, fetch the original. For example, a
        // 0x200 png goes original, while a 100x100 jpg goes thumbnail.
        val isDownloadOrigin = isGif || isOrigin
        (if (isDownloadOrigin) {
            OriginalDownloader(objectId, expectBucketId, oss)
        } else {
            ThumbDownloader(objectId, expectBucketId, oss)
        }).apply { quality(mQuality) }
                .download()

    }

    override fun intercept(chain: FileDownloadInterceptor.Chain): Downloader {
        with(chain){
            // Buckets other than "local" are passed to the next interceptor in the chain.
            if (this@LocalDownloader.expectBucketId != DEFAULT_BUCKET_NAME) {
                return proceed()
            }
            return this@LocalDownloader
        }
    }

}
