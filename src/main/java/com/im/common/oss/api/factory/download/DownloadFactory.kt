/*
 * Chooses a Downloader for an object by building an interceptor chain whose steps depend on the
 * bucket's provider, then running it from the first step. The chain's result is returned as is,
 * and a chain that runs past its last step falls back to an original downloader.
 */
package com.im.common.oss.api.factory.download

import com.im.common.oss.OSS
import com.im.common.oss.api.Downloader
import com.im.common.oss.api.aliyun.AliYunLocalDownloader
import com.im.common.oss.api.aliyun.AliYunOriginalDownloader
import com.im.common.oss.api.aliyun.AliYunThumbDownloader
import com.im.common.oss.api.aws.LocalDownloader
import com.im.common.oss.api.aws.OriginalDownloader
import com.im.common.oss.api.aws.ThumbDownloader

object DownloadFactory {

    private val TAG = "DownloadFactory"


    suspend fun getDownloader(bucketId: String, objectId: String, oss: OSS): Downloader {
        return DownloadInterceptorChain(
            bucketId = bucketId,
            objectId = objectId,
            interceptors = getFileDownloadInterceptor(objectId, bucketId, oss),
            oss = oss,
            index = 0
        ).proceed()
    }

    private suspend fun getFileDownloadInterceptor(
        objectId: String, bucketId: String, oss: OSS
    ): List<FileDownloadInterceptor> {

        val bucketInfo = oss.delegate.syncBucketInfo(bucketId)
        // Only an exact "aws" provider selects the AWS steps; null bucket info or any other
        // provider selects the AliYun steps.
        if (bucketInfo?.provider == "aws") {
            // Order matters: the local step is offered first, then thumb, then original.
            return mutableListOf(
                LocalDownloader(objectId, bucketId, oss),
                ThumbDownloader(objectId, bucketId, oss),
                OriginalDownloader(objectId, bucketId, oss),
            )
        } else {
            return mutableListOf(
                AliYunLocalDownloader(objectId, bucketId, oss),
                AliYunThumbDownloader(objectId, bucketId, oss),
                AliYunOriginalDownloader(objectId, bucketId, oss),
            )
        }

    }

}
