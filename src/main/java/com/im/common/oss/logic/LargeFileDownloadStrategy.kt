/*
 * Runs large-file downloads on top of FileDownloadSg, passing 1 to its constructor. next starts a
 * download only while the shared channel is empty. It takes the first waiting file from getTask,
 * registers its downloader under the file's local path, and launches it on the IO dispatcher.
 */
package com.im.common.oss.logic

import com.im.common.oss.api.factory.download.DownloadFactory
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.oss.logic.downloader.DownloadController
import com.im.common.oss.status.OssDownloadFactory
import com.im.common.utils.IMOssUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LargeFileDownloadStrategy(downloadController: DownloadController) :
    FileDownloadSg(downloadController, 1) {

    private suspend fun getTask(): IMFileTransferModel? {
        val files = downloadController.oss.delegate.queryWaitDownloadFiles(
            2, initialCapacity
        )
        val task = files.getOrNull(0) ?: return null

        // If IMOssUtils.isNetworkMatch rejects the first waiting file, nothing starts this round,
        // and later files in the list are not tried.
        if (!IMOssUtils.isNetworkMatch(task)) {
            return null
        }

        // An overtime file is not downloaded; the status handler built for its current fileStatus
        // marks it overtime.
        if (IMOssUtils.isFileOvertime(task)) {
            OssDownloadFactory.create(
                task.fileStatus,
                downloadController.oss,
                task.bucketId,
                task.type
            ).overTime(task.localPath)
            return null
        }
        val progress = IMOssUtils.getProgress(task.progress).second.toInt()
        downloadController.oss.delegate.updateFileProgressDownloading(task.localPath, progress)
        return task
    }


    override suspend fun next() {
        if (channel.isNotEmpty()) {
            return
        }
        val task = getTask() ?: return

        val bucketId = task.bucketId
        val objectId = task.localPath
        if (null != channel[objectId]) return

        val down = DownloadFactory.getDownloader(bucketId, objectId, downloadController.oss)
        // Registering before the launch makes the channel non-empty, so later calls to next return
        // early while this download runs.
        channel[objectId] = down
        scope.launch(Dispatchers.IO) {
            down.download()
        }
    }
}
