/*
 * Keeps an in-memory table of file uploads keyed by object id, each entry holding a bucket id, a
 * time and a progress code. Entries enter as waiting through create and are picked oldest-first by
 * getWaitUploadFiles. updateStart then sets them to 0, and they are advanced, completed or failed;
 * a negative progress marks a failure and keeps the value reached. State changes are broadcast
 * through IMFileUploadEvent, and the update methods lock on the single shared instance.
 */
package com.im.common.oss.db.dao

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.event.IMFileUploadEvent
import com.im.common.oss.db.model.IMFileTransferModel
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

class IMFileUploadDbManager private constructor() {

    //管理文件上传进度
    val uploadProgressMap = ConcurrentHashMap<String, IMFileTransferModel>()

    companion object {
        private const val TAG = "IMFileUploadDbManager"

        // Built on first access under a lock, so every caller shares one instance and one map.
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IMFileUploadDbManager() }

        val INSTANCE: IMFileUploadDbManager
            get() = lazyInstance
    }

    /**
     * Calling again for a known id resets it to waiting and refreshes its time, which moves it to
     * the back of the oldest-first queue.
     */
    fun create(objectId: String, bucketId: String? = "") {
        val uploadingFile = uploadProgressMap[objectId]
        if (uploadingFile != null) {
            uploadingFile.bucketId = bucketId ?: ""
            uploadingFile.time = System.currentTimeMillis()
            uploadingFile.progress = IMFileTransferStatus.Wait.value()
        } else {
            uploadProgressMap[objectId] = IMFileTransferModel().also {
                // The object id doubles as the local path, which getNeedRemovePath matches
                // against.
                it.localPath = objectId
                it.bucketId = bucketId ?: ""
                it.time = System.currentTimeMillis()
                it.progress = IMFileTransferStatus.Wait.value()
            }
        }
    }

    fun remove(objectIds: List<String>?) {
        if (objectIds.isNullOrEmpty()) {
            return
        }
        objectIds.forEach {
            uploadProgressMap.remove(it)
        }
    }

    //更新值为等待状态
    @Synchronized
    fun updateAllWait(objectIds: List<String>) {
        // Ids that are not tracked are ignored.
        val needUpdateObjectIds = uploadProgressMap.keys.intersect(objectIds.toSet())
        if (needUpdateObjectIds.isNullOrEmpty()) {
            return
        }
        needUpdateObjectIds.forEach {
            // Started (0) or failed (negative) entries go back to waiting; positive progress is
            // left running.
            if (uploadProgressMap[it]?.progress ?: 0 <= 0) {
                uploadProgressMap[it]?.progress = IMFileTransferStatus.Wait.value()
            }
        }
    }

    //更新值为等待状态
    @Synchronized
    fun updateAllWait() {
        uploadProgressMap.forEach {
            // Skips entries with positive progress unless they hold the failed code; all others
            // become waiting.
            if (it.value.progress != IMFileTransferStatus.Failed.value() && it.value.progress > 0) {
                return@forEach
            }
            it.value.progress = IMFileTransferStatus.Wait.value()
        }
    }

    @Synchronized
    fun updateStart(objectIds: List<String>) {
        objectIds.forEach {
            // 0 means started with no progress yet.
            uploadProgressMap[it]?.progress = 0
        }
    }

    @Synchronized
    fun updateSuccess(objectId: String) {
        uploadProgressMap[objectId]?.progress = IMFileTransferStatus.Success.value()
        IMFileUploadEvent.send(objectId)
    }

    @Synchronized
    fun updateBucketId(objectId: String, bucketId: String?) {
        uploadProgressMap[objectId]?.bucketId = bucketId ?: ""
        IMFileUploadEvent.send(objectId)
    }

    @Synchronized
    fun updateIllegal(objectId: String) {
        val uploadingFile = uploadProgressMap[objectId]
        // A finished upload is never downgraded to failed.
        if (uploadingFile?.progress == IMFileTransferStatus.Success.value()) {
            return
        }
        uploadingFile?.progress = IMFileTransferStatus.Failed.value()
        IMFileUploadEvent.send(objectId)
    }

    @Synchronized
    fun updateFailed(objectId: String) {
        val currentProcess = uploadProgressMap[objectId]?.progress ?: 0

        if (currentProcess == IMFileTransferStatus.Success.value()) {
            return
        }
        // Stores the negated progress so the reached value survives: 40 becomes -40, and 0 becomes
        // -1 so that it is still negative.
        var process = if (currentProcess == 0) 1 else currentProcess
        process = if (process >=0) -1 * process else process
        uploadProgressMap[objectId]?.progress = process
        IMFileUploadEvent.send(objectId)
    }

    @Synchronized
    fun updateProgress(objectId: String, progress: Int) {
        val currentProgress = uploadProgressMap[objectId]?.progress ?: 0
        // Progress never moves backwards: with 30 stored, a report of 20 is dropped.
        if (progress < currentProgress) {
            return
        }
        uploadProgressMap[objectId]?.progress = progress
        IMFileUploadEvent.send(mutableListOf(objectId))
    }

    @Synchronized
    operator fun get(objectId: String?): IMFileTransferModel? {
        val uploadingFile = uploadProgressMap[objectId]
        uploadingFile?.progress ?: IMFileTransferStatus.Wait.value()
        return uploadingFile
    }

    fun getUploadingFileProgressValue(objectId: String): Int {
        val uploadingFile = get(objectId)
        // Drops the failure sign and shows waiting as 0, so -40 reads 40; values above 100 are
        // capped.
        val value = abs(uploadingFile?.progress ?: 0)
        return if (value == IMFileTransferStatus.Wait.value()) 0
        else if (value > 100) 100 else value
    }

    fun getNeedRemovePath(objectIds:List<String>): MutableList<String> {
        // Keeps only given paths whose uploads are failed, finished or waiting, not running.
        return (uploadProgressMap.values as MutableCollection<IMFileTransferModel>).filter { objectIds.contains(it.localPath)}
            .filter {
                it.progress < 0 //负数 是上传失败
                        || it.progress == IMFileTransferStatus.Failed.value()
                        || it.progress == IMFileTransferStatus.Success.value()
                        || it.progress == IMFileTransferStatus.Wait.value()
            }.map { it.localPath }.toMutableList()
    }

    /**
     * 获取待处理上传任务
     */
    fun getWaitUploadFiles(count: Int): MutableList<IMFileTransferModel> {
        // At most count entries, oldest first; they stay in the map.
        return (uploadProgressMap.values as MutableCollection<IMFileTransferModel>).filter {
            it.progress == IMFileTransferStatus.Wait.value()
        }.sortedBy { it.time }.take(count).toMutableList()
    }

    fun addUploadProgressCallback(lifecycleOwner: LifecycleOwner? = null,
                                  callback: IMFileUploadEvent.FileUploadListener): EventCenter<IMFileUploadEvent> { //文件上传进度
        return EventCenter.handle<IMFileUploadEvent>(lifecycleOwner)
            .addCallback(IMFileUploadEvent().observe(callback) as CommonEvent)
    }
}
