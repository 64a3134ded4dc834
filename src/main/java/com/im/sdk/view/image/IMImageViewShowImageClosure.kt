/*
 * Suspend block that supplies a missing image for IMImageView. It first compresses a cached
 * original to the thumb size, and failing that a cached big thumbnail sized from the original
 * dimensions. Only if neither file is on disk does it start a download, grabbing or not by the
 * flag.
 */
package com.im.sdk.view.image

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.FileName
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.logic.oss.IMFileDownloadManager
import kotlinx.coroutines.CoroutineScope

internal class IMImageViewShowImageClosure(
    private val fileExists: Boolean,
    private val localParse: ImageUrlParse?,
    private val imageView: IMImageView,
    private val isGrabDownload: Boolean,
    private val imContext: IMSdk.IMSDKContext?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing is done when fileExists is true.
        if (!fileExists) {
            val downloadRootPath = FileCacheServerImpl.INSTANCE.fileCacheDirectory
            // objectId and format are joined with no separator, so objectId a1 with format .png
            // gives a1.png under the cache root.
            val originFileName = "${localParse?.objectId}${localParse?.format}"
            val originFullPath = downloadRootPath + originFileName

            // Output name for compression: mImageUrl without the cache root, or the origin name
            // when mImageUrl is null.
            val thumbFileName = imageView.mImageUrl?.replace(downloadRootPath, "") ?: originFileName

            //压缩图存在,做压缩 不存在就下载从服务器上下载
            val flag = FileUtils.isFileExists(originFullPath)
            if (flag) {
                // A missing thumb width or height is passed to compressImage as 0.
                imageView.compressImage(originFullPath,
                    localParse?.thumbWidth ?: 0,
                    localParse?.thumbHeight ?: 0,
                    thumbFileName)
            } else {
                // The big-thumbnail check needs both origin dimensions to be positive; otherwise
                // control falls straight through to downloading.
                if (imageView.mOriginWidth > 0 && imageView.mOriginHeight > 0) {
                    // 按原图尺寸计算大缩略图的尺寸
                    val thumbWidthHeight = if (imageView.quality == 1) {
                        ImThumbUtils.getBigImgThumb(imageView.mOriginWidth, imageView.mOriginHeight)
                    } else {
                        ImThumbUtils.getMomentBigImgThumb(imageView.mOriginWidth, imageView.mOriginHeight)
                    }
                    val thumbBigPath = downloadRootPath + (
                            FileName.createFileName(localParse?.objectId.orEmpty())
                                .createThumbFileName(thumbWidthHeight.first,
                                    thumbWidthHeight.second,
                                    imageView.quality) +
                            localParse?.format)

                    //如果缩略图存在,压缩并显示缩略图,如果不存在就下载
                    if (FileUtils.isFileExists(thumbBigPath)) {
                        imageView.compressImage(thumbBigPath,
                            localParse?.thumbWidth ?: 0,
                            localParse?.thumbHeight ?: 0,
                            thumbFileName)
                        // Returning here keeps the download below from starting once the thumbnail
                        // has been used.
                        return
                    }
                }

                // Same stripping as thumbFileName, but this stays null for a null mImageUrl and is
                // then sent as an empty string.
                val remoteId = imageView.mImageUrl?.replace(downloadRootPath, "")

                if (isGrabDownload) {
                    // 抢占式下载
                    IMFileDownloadManager.grabDownload(imageView.resourcesId,
                        remoteId ?: "",
                        imageView.mBucketId,
                        oss = imageView.mOss,
                        imContext = imContext)
                } else {
                    // 非抢占式下载
                    IMFileDownloadManager.startDownload(imageView.resourcesId,
                        remoteId ?: "",
                        imageView.mBucketId,
                        oss = imageView.mOss,
                        imContext = imContext)
                }
            }
        }

    }
}
