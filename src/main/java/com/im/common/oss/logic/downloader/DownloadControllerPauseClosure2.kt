/*
 * A DownChannelTask step. It pauses one object id on the tiny, large and share channels in turn,
 * without first checking which channel holds it.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask

/** 暂停下载 */
class DownloadControllerPauseClosure2(
    private val downloadController: DownloadController,
    private val objectId: String
) : DownChannelTask.Runnable {
    override suspend fun run() {
        downloadController.tinyDownloadSg.pause(objectId)
        downloadController.largeDownloadSg.pause(objectId)
        downloadController.shareDownloadSg.pause(objectId)
    }
}
