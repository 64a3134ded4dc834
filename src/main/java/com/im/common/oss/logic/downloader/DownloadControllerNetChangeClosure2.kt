/*
 * A DownChannelTask step. For each of the three channels it looks up the file records for the
 * channel's current keys. Files whose network rule no longer matches are sent back to waiting,
 * both in that channel and in the download database.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask
import com.im.common.utils.IMOssUtils

/** 网络变化: 不符合当前网络的下载停止并回到等待 */
class DownloadControllerNetChangeClosure2(
    private val downloadController: DownloadController
) : DownChannelTask.Runnable {
    override suspend fun run() {
        val oss = downloadController.oss
        for (sg in listOf(downloadController.tinyDownloadSg, downloadController.largeDownloadSg, downloadController.shareDownloadSg)) {
            // Copies the channel's keys into a new list before the query, so the key set itself is
            // not passed along.
            val files = oss.delegate.queryFiles(sg.getChannel().keys.toMutableList())
            // The ids used from here on are the records' localPath values.
            val stopIds = files.filter { !IMOssUtils.isNetworkMatch(it) }.map { it.localPath }
            // When every file still matches, the channel and the database write are both skipped.
            if (stopIds.isEmpty()) continue
            sg.wait(stopIds)
            oss.imFileDownloadDbManager.updateFileWaitDownload(stopIds)
        }
    }
}
