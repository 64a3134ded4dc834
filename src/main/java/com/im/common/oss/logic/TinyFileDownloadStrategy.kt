/*
 * Starts at most one small-file download per call to next. It takes the first waiting file from
 * the delegate, marks it as downloading and creates a downloader for it. The downloader is
 * registered in channel under the file's local path and runs on the IO dispatcher.
 */
package com.im.common.oss.logic

import com.im.common.oss.api.factory.download.DownloadFactory
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.oss.logic.downloader.DownloadController
import com.im.common.utils.IMOssUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 小文件下载
 *
 * 1.从数据库中取出一个待下载的文件，并将其标记为下载中
 * 2.为该文件创建下载器并记录到 channel 中
 * 3.在 IO 线程中执行下载
 */
class TinyFileDownloadStrategy(downloadController: DownloadController) :
    FileDownloadSg(downloadController, 1) {

    override suspend fun next() {
        // Returns without starting anything while channel holds any entry, so downloads run one at
        // a time.
        if (channel.isNotEmpty()) return
        val sg = getTask() ?: return
        val bucketId = sg.bucketId.orEmpty()
        val objectId = sg.localPath
        val downloader = channel[objectId]
        if (downloader != null) return
        val download = DownloadFactory.getDownloader(bucketId, objectId, downloadController.oss)
        //记录当前正在下载的任务
        channel[objectId] = download
        scope.launch(Dispatchers.IO) {
            download.download()
        }
    }

    private suspend fun getTask(): IMFileTransferModel? {
        val delegate = downloadController.oss.delegate
        val files = delegate.queryWaitDownloadFiles(1, initialCapacity)
        val file = files.getOrNull(0) ?: return null
        // Marks the file as downloading using the second part of its stored progress pair,
        // converted to an Int.
        val second = IMOssUtils.getProgress(file.progress).second.toInt()
        downloadController.oss.delegate.updateFileProgressDownloading(file.localPath, second)
        return file
    }

}
