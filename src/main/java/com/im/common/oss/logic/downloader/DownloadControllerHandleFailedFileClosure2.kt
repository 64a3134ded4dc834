/*
 * A DownChannelTask step. It passes the same id list to failed on the tiny, large and share
 * channels in turn, without first checking which channel holds each id.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask

/** 下载失败的文件移出下载通道 */
class DownloadControllerHandleFailedFileClosure2(
    private val downloadController: DownloadController,
    private val objectIds: List<String>
) : DownChannelTask.Runnable {
    override suspend fun run() {
        downloadController.tinyDownloadSg.failed(objectIds)
        downloadController.largeDownloadSg.failed(objectIds)
        downloadController.shareDownloadSg.failed(objectIds)
    }
}
