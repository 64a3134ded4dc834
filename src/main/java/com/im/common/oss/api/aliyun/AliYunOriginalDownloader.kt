/*
 * Downloads the full-size image for an object id, and as an interceptor decides when the full-size
 * file should be served. download parses the id and fetches bucket credentials from getSts, which
 * must carry a non-empty bucketId. It then hands the file name to the transfer manager, whose
 * callbacks record success, failure, illegal content or progress on IO coroutines in scope. A
 * parse failure or missing bucket marks the raw objectId as failed, while later outcomes are
 * recorded under the built file name.
 */
package com.im.common.oss.api.aliyun

import android.text.TextUtils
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

/**
 *    desc   : 原图下载器
 */
@Suppress("EXPERIMENTAL_API_USAGE")
internal class AliYunOriginalDownloader(
    objectId: String, bucketId: String, oss: OSS
) : BaseDownloader(objectId, bucketId, oss),FileDownloadInterceptor {
    override suspend fun download() {

        // A null parse means the id cannot be read, so the record is marked failed and nothing is
        // fetched.
        val imageUrlParse = ImageUrlParse.create(objectId)
        if (imageUrlParse==null){
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }
        imageUrlParse.bucketId = expectBucketId
        val sts =getSts()
        // The nullable cast lets a null result reach the check below, which then fails the
        // download.
        val bucketInfoModel = sts as IMBucketInfoModel?
        val downFullName = imageUrlParse.objectId + imageUrlParse.format
        if (bucketInfoModel == null || TextUtils.isEmpty(bucketInfoModel.bucketId)) {
            //数据库状态置为下载失败
            oss.imFileDownloadDbManager.updateDownloadFailedFile(objectId)
            return
        }
        val localPath = ossDir + downFullName
        downloadOriginal(
            bucketInfoModel,
            downFullName,
            localPath
        )
    }

    /**
     * 下载原图
     */
    private suspend fun downloadOriginal(
        sts: IMBucketInfoModel,
        downFullName: String,
        localPath: String
    ) {
        // 下载原文件
        oss.ossFileTransferManager
            .downloadOriginalFile(
                getBreakpointPath(),
                ossDir,
                downFullName,
                sts,
                object : FileManagerCallback.FileDownloadCallBack() {
                    // The callbacks cannot suspend, so each outcome is handed to an IO coroutine
                    // for the database or state update.
                    override fun onSuccess(filePath: String) {
                        scope.launch(Dispatchers.IO) {
                            downloadSuccess(downFullName)
                        }
                    }

                    override fun onError() {
                        scope.launch(Dispatchers.IO) {
                            downloadFailed(downFullName)
                        }
                    }

                    override fun onIllegal() {
                        scope.launch(Dispatchers.IO) {
                            downloadIllegal(downFullName)
                        }
                    }

                    override fun onProgress(progress: Int) {
                        //更新下载进度
                        scope.launch(Dispatchers.IO) {
                            oss.imFileDownloadDbManager
                                .updateDownloadingFile(downFullName, progress)
                        }
                    }
                })
    }

    override fun intercept(chain: FileDownloadInterceptor.Chain): Downloader {
        val imageUrlParse = ImageUrlParse.create(objectId)
        // A null parse or an empty object id leaves the choice to the next interceptor.
        if (imageUrlParse?.objectId.isNullOrEmpty()){
            return chain.proceed()
        }
        val width= imageUrlParse?.thumbWidth
        val height= imageUrlParse?.thumbHeight
        val format= imageUrlParse?.format
        // Case and a leading dot are ignored, so ".GIF" and "gif" both count as GIF.
        val formatIsGIF = format?.lowercase(Locale.getDefault())?.removePrefix(".")=="gif"
        // A missing or zero dimension counts as no thumbnail size, e.g. width 200 with height 0
        // selects the original.
        val originIsShow= (width == null || width==0) || (height == null || height ==0)
        //gif or 无宽或高返回原文件
        val isOriginFile= formatIsGIF || originIsShow
        // Returning this makes this downloader handle the request, while images with both sizes
        // set go on down the chain.
        return if (isOriginFile){
            this
        }else{
            chain.proceed()
        }
    }
}
