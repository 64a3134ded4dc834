/*
 * Walks the interceptor list by index, handing each interceptor a new chain one step further
 * along.
 */
package com.im.common.oss.api.factory.download

import com.im.common.oss.OSS
import com.im.common.oss.api.Downloader
import com.im.common.oss.api.aws.OriginalDownloader

class DownloadInterceptorChain(
    private val interceptors: List<FileDownloadInterceptor>,
    val index: Int = 0,
    val objectId: String,
    val bucketId: String = "",
    val oss: OSS
) : FileDownloadInterceptor.Chain {

    override fun proceed(): Downloader {
        // 如果最终都没成功，使用兜底的 originalDownloader
        if (index >= interceptors.size) return OriginalDownloader(objectId, bucketId, oss)
        // With three interceptors, index 0 gives interceptor 0 a chain at index 1, and reaching
        // index 3 returns the AWS OriginalDownloader.
        val next = DownloadInterceptorChain(interceptors, index + 1, objectId, bucketId, oss)
        return interceptors[index].intercept(next)
    }

}
