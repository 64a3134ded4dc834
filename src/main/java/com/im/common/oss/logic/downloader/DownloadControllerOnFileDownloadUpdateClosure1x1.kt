/*
 * Reacts to a database file download event by re-reading its files. Once none of them is still
 * loading, it settles the success, failure and waiting tasks and then starts the next download.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.utils.IMOssUtils
import kotlinx.coroutines.CoroutineScope

/** ----------------------------------- 从数据库更新下来 ----------------------------------*/
internal class DownloadControllerOnFileDownloadUpdateClosure1x1(
    private val downloadController: DownloadController,
    private val data: IMFileDownloadEvent.EventData
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val objectIds = data.objectIds
        val oss1 = downloadController.oss.delegate.queryFiles(objectIds)
        var isLoading = false
        // A file counts as loading when the first value from getProgress is 0, and any one such
        // file stops the whole update.
        oss1.forEach {
            var flag = IMOssUtils.getProgress(it.progress).first == 0
            if (flag) {
                isLoading = true
            }
        }

        if (isLoading) return
        /**操作 ------- 成功任务*/
        downloadController.handleSuccessFile(objectIds)
        /**操作 ------- 失败任务*/
        downloadController.handleFailedFile(objectIds)
        /**操作 ------- 等待下载任务*/
        downloadController.handleWaitFile(objectIds)

        /**操作 ------- 执行下载任务*/
        downloadController.download()
    }
}
