/*
 * Serves avatar downloads for the "local" bucket. intercept claims a request only when the
 * expected bucket is "local" and otherwise passes it down the chain. download parses objectId and
 * requires a non-empty STS bucket id. It then copies a bundled asset avatar to the local avatar
 * path and records success. If no asset can be copied, it hands the work to an original-image or
 * thumbnail downloader.
 */
package com.im.common.oss.api.aliyun

import android.text.TextUtils
import com.blankj.utilcode.util.ResourceUtils
import com.im.common.oss.OSS
import com.im.common.oss.api.BaseDownloader
import com.im.common.oss.api.Downloader
import com.im.common.oss.api.factory.download.FileDownloadInterceptor
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import java.util.Locale

/**
 * @Description: 从assets中拷贝本地默认头像，拷贝失败时改为从阿里云下载原图或缩略图
 */

class AliYunLocalDownloader(objectId: String, bucketId: String, oss: OSS) :
    BaseDownloader(objectId, bucketId, oss),
    FileDownloadInterceptor {

    private val DEFAULT_BUCKET_NAME = "local"
    private val ASSETS_PATH = "defaultavatar/"


    override suspend fun download() {
        val bean = ImageUrlParse.create(objectId)
        if (bean == null) {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }

        var bucKetInfo = getSts()
        bean.bucketId = bucKetInfo?.bucketId
        bucKetInfo = getSts()
        val bucketId = bucKetInfo?.bucketId
        // An empty or missing STS bucket id marks the download as failed before any copy is tried.
        if (TextUtils.isEmpty(bucketId)) {
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }

        // Slashes become underscores, so objectId "a/b" with format ".png" maps to the asset
        // "defaultavatar/a_b.png".
        var assetsAvatarPath = ASSETS_PATH + (bean.objectId + bean.format).replace("/", "_")

        val filePath = AvatarThumb.getAvatarLocalPath(
            bean.objectId,
            bean.format.replace(".", "")
        )

        if (!ResourceUtils.copyFileFromAssets(assetsAvatarPath, filePath)) {
            // 本地没有对应头像时，gif或未指定尺寸下载原图，否则下载缩略图
            val thumbWidth = bean.thumbWidth
            val thumbHeight = bean.thumbHeight
            val isGif = bean.format.replace(".", "").lowercase(Locale.getDefault()) == "gif"
            // A zero width or height means no size was given, so the original image is fetched.
            val isOrigin = thumbWidth == 0 || thumbHeight == 0
            val downloader: BaseDownloader = if (isGif || isOrigin) {
                AliYunOriginalDownloader(objectId, expectBucketId, oss)
            } else {
                AliYunThumbDownloader(objectId, expectBucketId, oss)
            }
            // The delegate receives this downloader's quality before it starts.
            downloader.quality(mQuality)
            downloader.download()
            return
        }
        oss.imFileDownloadDbManager.updateDownloadSuccessFile(objectId)
    }

    override fun intercept(chain: FileDownloadInterceptor.Chain): Downloader {
        if (expectBucketId != DEFAULT_BUCKET_NAME)
            return chain.proceed()
        return this
    }

}
