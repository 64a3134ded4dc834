/*
 * Schedules queued shared-file downloads, keeping at most initialCapacity active downloaders in
 * the inherited channel map keyed by local path. isChannelAvailable first drops entries whose file
 * already sits in the cache directory, then reports whether a slot is free. next works out the
 * free slots, pulls waiting tasks through getTasks, and starts one downloader per new path on the
 * IO dispatcher.
 */
package com.im.common.oss.logic

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.api.factory.download.DownloadFactory
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.oss.db.model.result.FileTransferResult
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.oss.logic.downloader.DownloadController
import com.im.common.oss.status.OssDownloadFactory
import com.im.common.utils.IMOssUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShareFileDownloadStrategy(downloadController: DownloadController): FileDownloadSg(downloadController, 3) {

    override fun isChannelAvailable() : Boolean{
        val iterator = channel.keys
        for (it in iterator) {
            if (FileUtils.isFileExists(FileCacheServerImpl.INSTANCE.getFileCacheDirectory() + it)) {
                // A key whose file already exists in the cache directory counts as finished, so
                // its slot is freed.
                channel.remove(it)
            }
        }
        return channel.size < initialCapacity
    }

    private suspend fun getTasks(availableCount: Int): List<IMFileTransferModel> {
        val waitTasks = mutableListOf<IMFileTransferModel>()
        // 2 = large files, 1 = tiny files
        val largeList = downloadController.oss.delegate.queryWaitDownloadFiles(2, availableCount)
        largeList.forEach { task ->
            //检查网络是否匹配
            if (IMOssUtils.isNetworkMatch(task)) {
                //如果任务超时
                if (IMOssUtils.isFileOvertime(task)) {
                    // Timed-out tasks go to the strategy for their file status and are marked
                    // illegal, so they fill no slot this round.
                    val strategy = OssDownloadFactory.create(task.fileStatus,
                        downloadController.oss,
                        task.bucketId,
                        task.type
                    )
                    strategy.illegal(task.localPath)
                }else{
                    // Stored progress is replaced by the second value of getProgress's pair, and
                    // that value is saved below.
                    val result = IMOssUtils.getProgress(task.progress)
                    task.progress = result.second

                    waitTasks.add(task)
                }
            }
        }
        // The tiny-file query uses the raw large-list size, so with 3 free slots and 1 large row
        // it asks for 2 tiny rows. This holds even if that row was filtered out; tiny rows skip
        // the network and timeout checks.
        if(largeList.size < availableCount){
            val tinyList = downloadController.oss.delegate.queryWaitDownloadFiles(1, availableCount - largeList.size)
            tinyList.forEach { task ->
                val result = IMOssUtils.getProgress(task.progress)
                task.progress = result.second
                waitTasks.add(task)
            }
        }
        //更新下文件信息
        downloadController.oss.delegate.updateFileProgress(waitTasks.map {
            FileTransferResult().apply {
                this.localPath = it.localPath
                this.progress = it.progress
                this.retryCount = it.retryCount
            }
        })
        return waitTasks
    }

    override suspend fun next() {
        val availableCount = (initialCapacity - channel.size)
        if (availableCount <= 0) {
            return
        }
        val waitTasks = getTasks(availableCount)
        if (waitTasks.isEmpty()) {
            return
        }

        waitTasks.forEach {
            val bucketId = it.bucketId
            val localPath = it.localPath
            val current = channel[localPath]
            // A path already in the channel keeps its running downloader, so no duplicate is
            // started.
            if (current != null) {
                return@forEach
            }
            val result = DownloadFactory.getDownloader(bucketId, localPath, downloadController.oss)
            // The downloader is registered before launch, so slot counting sees it at once.
            channel[localPath] = result
            scope.launch(Dispatchers.IO) {
                result.download()
            }
        }
    }
}
