/*
 * Channel task that, when run, advances the controller's large download channel with one next()
 * call.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask

class DownloadControllerDownloadClosure3(
    private val downloadController: DownloadController,
) : DownChannelTask.Runnable {
    override suspend fun run() {
        downloadController.largeDownloadSg.next()
    }
}
