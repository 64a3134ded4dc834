/*
 * Funnels download operations through one queue so they run one after another. Public methods and
 * the progress listener wrap each operation in a closure inside a DownChannelTask and send it to
 * an unlimited channel. A single IO coroutine started in init takes tasks from the channel in send
 * order and runs each in turn. The tiny, share and large strategies are built with this controller
 * and released together by close.
 */
package com.im.common.oss.logic.downloader

import com.im.common.oss.OSS
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.logic.DownChannelTask
import com.im.common.oss.logic.FileDownloadSg
import com.im.common.oss.logic.LargeFileDownloadStrategy
import com.im.common.oss.logic.ShareFileDownloadStrategy
import com.im.common.oss.logic.TinyFileDownloadStrategy
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DownloadController(val oss: OSS) {

    /**
     * Field initializers run before the init block, so all three strategies exist before the
     * listener and consumer loop start.
     */
    internal val tinyDownloadSg: FileDownloadSg = TinyFileDownloadStrategy(this)

    internal val shareDownloadSg: FileDownloadSg = ShareFileDownloadStrategy(this)

    internal val largeDownloadSg: FileDownloadSg = LargeFileDownloadStrategy(this)

    private val scope = CoroutineScope(CoroutineName("DownloadController"))

    private val TAG = "DownloadController"

    /**
     * Unlimited capacity means send never suspends waiting for space, and tasks leave in the order
     * they were sent.
     */
    internal val queue: Channel<DownChannelTask> = Channel(Channel.UNLIMITED)


    init {

        // Updates with null data or an empty objectIds list are dropped. Other updates are handled
        // on a new IO coroutine in scope, so they stop once close cancels the scope.
        oss.addDownloadProgressCallback(callback = object : IMFileDownloadEvent.FileDownloadListener {
            /**
             * 文件下载进度更新事件
             */
            override fun onFileDownloadUpdate(data: IMFileDownloadEvent.EventData?) {
                if (data == null || data.objectIds.isEmpty()) return
                scope.launch(Dispatchers.IO, block = DownloadControllerOnFileDownloadUpdateClosure1x1(this@DownloadController, data))
            }
        })

        // This loop is the only consumer of the queue. A DownChannelTask whose task field is null
        // is received and skipped.
        scope.launch(Dispatchers.IO) {
            while (isActive) {
                val task = queue.receive()
                task.task?.run() // 依次执行队列中的任务
            }
        }
    }

    /**
     * The scope is cancelled before the strategies are released, which stops the consumer loop.
     * Tasks still waiting in the queue are never run.
     */
    suspend fun close() {
        scope.cancel()
        tinyDownloadSg.release()
        shareDownloadSg.release()
        largeDownloadSg.release()
    }

    internal suspend fun handleFailedFile(objectIds: List<String>) {
        // A null result from the database manager counts as empty, and nothing is queued when
        // there are no failed paths.
        val failedFiles = oss.imFileDownloadDbManager.getDownloadFailedPath(objectIds) ?: mutableListOf()
        if (failedFiles.isEmpty()) return
        val task = DownChannelTask()
        task.task = DownloadControllerHandleFailedFileClosure2(this, failedFiles)
        queue.send(task)
    }

    /**
     * Unlike the failed and wait handlers, this queues its task every time, even for an empty
     * list.
     */
    internal suspend fun handleSuccessFile(objectIds: List<String>) {
        queue.send(DownChannelTask().apply {
            task = DownloadControllerHandleSuccessFileClosure2(this@DownloadController, objectIds)
        })
    }

    internal suspend fun handleWaitFile(objectIds: List<String>) {
        val waitFiles = oss.imFileDownloadDbManager.getDownloadWaitPath(objectIds) ?: mutableListOf()
        if (waitFiles.isEmpty()) return
        queue.send(DownChannelTask().apply { task = DownloadControllerHandleWaitFileClosure2(this@DownloadController, waitFiles) })
    }

    suspend fun pause(objectId: String) {
        val task = DownChannelTask()
        task.task = DownloadControllerPauseClosure2(this, objectId)
        queue.send(task)
    }

    suspend fun startApp() {
        val task = DownChannelTask()
        task.task = DownloadControllerStartAppClosure2(this)
        queue.send(task)
    }

    /**
     * Runs at once on the caller's thread rather than through the queue. Returns true if any of
     * the three strategies reports the id.
     */
    fun checkTaskExist(objectId: String): Boolean {
        val existInShareChannel: Boolean = shareDownloadSg.checkTaskExist(mutableListOf(objectId))
        val existInTinyChannel: Boolean = tinyDownloadSg.checkTaskExist(mutableListOf(objectId))
        val existInLargeChannel: Boolean = largeDownloadSg.checkTaskExist(mutableListOf(objectId))

        return if (existInShareChannel || existInTinyChannel || existInLargeChannel) {
            true
        } else {
            false
        }
    }

    suspend fun grab(objectId: String, bucketId: String, type: Int) {
        queue.send(
            DownChannelTask().apply {
                task = DownloadControllerGrabClosure2(this@DownloadController, type, objectId, bucketId)
            }
        )
    }

    suspend fun netChange() {
        val task = DownChannelTask()
        task.task = DownloadControllerNetChangeClosure2(this)
        queue.send(task)
    }

    suspend fun cancel(objectIds: List<String>) {
        queue.send(DownChannelTask().apply { task = DownloadControllerCancelClosure2(this@DownloadController, objectIds) })
    }

    /**
     * Each strategy is checked in turn. When its channel is available and the delegate reports at
     * least one waiting file, that strategy's download closure is queued. Tiny uses type 1 and
     * large uses type 2.
     */
    suspend fun download() {
        if (tinyDownloadSg.isChannelAvailable()) {

            val objects = oss.delegate.queryWaitDownloadFiles(1, 1)
            if (objects.size > 0) {
                val task = DownChannelTask()
                task.task = DownloadControllerDownloadClosure2(this)
                queue.send(task)
            }
        }

        if (largeDownloadSg.isChannelAvailable()) {

            val objects = oss.delegate.queryWaitDownloadFiles(2, 1)
            if (objects.size > 0) {
                val task = DownChannelTask()
                task.task = DownloadControllerDownloadClosure3(this)
                queue.send(task)
            }
        }

        if (shareDownloadSg.isChannelAvailable()) {

            var objects = oss.delegate.queryWaitDownload(1)
            // A null result is treated as an empty list, so no task is queued.
            if (objects == null) objects = mutableListOf()

            if (objects.size > 0) {
                val task = DownChannelTask()
                task.task = DownloadControllerDownloadClosure4(this)
                queue.send(task)
            }
        }
    }

}
