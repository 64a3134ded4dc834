/*
 * Cancels the given object ids on the controller's tiny, large and share download channels, in
 * that order, when run as a channel task.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask

class DownloadControllerCancelClosure2(
    private val downloadController: DownloadController,
    private val objectIds: List<String>
) : DownChannelTask.Runnable {
    override suspend fun run() {
        downloadController.tinyDownloadSg.cancel(objectIds)
        downloadController.largeDownloadSg.cancel(objectIds)
        downloadController.shareDownloadSg.cancel(objectIds)
    }
}
