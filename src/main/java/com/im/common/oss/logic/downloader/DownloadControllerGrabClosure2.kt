/*
 * Channel task that places one object on a download channel according to its type. Type 2 goes to
 * the large or share channel, and any other value goes to the tiny or share channel. The share
 * channel's queued files are looked up first, and that result picks the fallback.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.logic.DownChannelTask

class DownloadControllerGrabClosure2(
    private val downloadController: DownloadController,
    private val type: Int,
    private val objectId: String,
    private val bucketId: String
) : DownChannelTask.Runnable {
    override suspend fun run() {
        /**查询共享下载通道中的文件*/
        val shareWaitObjectIds = downloadController.shareDownloadSg.channel.keys.toMutableList()
        // This query runs once, before the branch, so both types use the same snapshot of the
        // share channel's files.
        val shareDownload = downloadController.oss.delegate.queryFiles(1, shareWaitObjectIds)

        when (type) {
            2 -> {
                val largeDownloadId = downloadController.largeDownloadSg.channel.keys.firstOrNull() ?: ""
                // The object goes to the large channel only when that channel holds no keys;
                // otherwise a matching share file with a local path is preferred.
                if (largeDownloadId.isEmpty()) {
                    downloadController.largeDownloadSg.grab(objectId, largeDownloadId, bucketId)
                } else if (shareDownload != null) {
                    downloadController.shareDownloadSg.grab(objectId, shareDownload.localPath, bucketId)
                } else {
                    downloadController.shareDownloadSg.grab(objectId, shareWaitObjectIds.firstOrNull() ?: "", bucketId)
                }
            }

            else -> {
                val tinyObjectId = downloadController.tinyDownloadSg.channel.keys.firstOrNull() ?: ""
                // This follows the same order as type 2, with the tiny channel in place of the
                // large one, and falls back to the tiny channel again when no share file is found.
                if (tinyObjectId.isEmpty()) {
                    downloadController.tinyDownloadSg.grab(objectId, tinyObjectId, bucketId)
                } else if (shareDownload != null) {
                    downloadController.shareDownloadSg.grab(objectId, shareDownload.localPath, bucketId)
                } else {
                    val objectId2 = downloadController.tinyDownloadSg.channel.keys.firstOrNull() ?: ""
                    downloadController.tinyDownloadSg.grab(objectId, objectId2, bucketId)
                }
            }
        }
    }
}
