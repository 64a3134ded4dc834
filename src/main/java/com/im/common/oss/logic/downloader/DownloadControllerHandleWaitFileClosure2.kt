/*
 * A DownChannelTask step. It passes the same id list to wait on the tiny, large and share channels
 * in turn, without first checking which channel holds each id.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask

/** 回到等待的文件移出下载通道 */
class DownloadControllerHandleWaitFileClosure2(
    private val downloadController: DownloadController,
    private val objectIds: List<String>
) : DownChannelTask.Runnable {
    override suspend fun run() {
        downloadController.tinyDownloadSg.wait(objectIds)
        downloadController.largeDownloadSg.wait(objectIds)
        downloadController.shareDownloadSg.wait(objectIds)
    }
}
