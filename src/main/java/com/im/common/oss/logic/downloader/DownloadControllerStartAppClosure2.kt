/*
 * A DownChannelTask step that calls updateAllDownloadingFileToWait on the OSS download database
 * manager. No channel state is touched here.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask

/** 启动时上次未完成的下载回到等待 */
class DownloadControllerStartAppClosure2(
    private val downloadController: DownloadController
) : DownChannelTask.Runnable {
    override suspend fun run() {
        downloadController.oss.imFileDownloadDbManager.updateAllDownloadingFileToWait()
    }
}
