/*
 * Status for a file whose progress decodes as downloading. Start and grab requests return this
 * same object and write no record.
 */
package com.im.common.oss.status

import com.im.common.oss.OSS

/**
 * 下载中: 再次下载或抢占都不改变状态
 */
class DownloadingOssStatus(progress: Int, oss: OSS, bucketId: String, type: Int) :
    OssDownloadStatus(progress, oss, bucketId, type) {

    override suspend fun startDownload(objectId: String): OssDownloadStatus = this

    override suspend fun grabDownload(objectId: String): OssDownloadStatus = this
}
