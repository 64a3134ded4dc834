/*
 * Keeps the stored download records for files in step with download progress and outcome, sending
 * every read and write through oss.delegate and posting IMFileDownloadEvent notices that callbacks
 * registered with addDownloadProgressCallback receive. A record's progress field packs a status
 * and a percentage: IMOssUtils.getProgress splits it into a pair whose first item is compared with
 * status values and whose second item is the part kept when the status is rewritten. Pause, wait
 * and failure writes are built as that status's value plus the kept second item, so the percentage
 * already reached survives the change. Success and failure are handed to a status object that
 * OssDownloadFactory picks from the record's current progress, bucket and type.
 */
package com.im.common.oss.db.dao

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.constant.FileTransferStatus
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.oss.db.model.result.FileTransferResult
import com.im.common.oss.status.OssDownloadFactory
import com.im.common.utils.IMOssUtils
import kotlin.math.abs

/**
 * Holds no per-file state itself; every record read or written by these methods lives behind
 * oss.delegate.
 */
class IMFileDownloadDbManager(private val oss: OSS) {

    /**
     * 默认时间
     */
    val DEFAULT_TIME: Long = 1487659853000


    /**
     * 创建下载的文件
     * @param objectId String 文件名
     * @param bucketId String bucket目录
     * @param quality Int 质量
     */
    suspend fun createDownloadingFile(
        objectId: String,
        bucketId: String,
        quality: Int,
        progress: Int = IMFileTransferStatus.Wait.value(),
        type: Int = 1,
        time: Long = System.currentTimeMillis()
    ) {
        // The objectId is stored as localPath, which later batch updates such as
        // updateFileProgressDownloading use as the record key; type 1 here matches the type
        // fallback used when a record is missing.
        val model = IMFileTransferModel().apply {
            this.localPath = objectId
            this.bucketId = bucketId
            this.quality = quality
            this.progress = progress
            this.time = time
            this.type = type
        }
        oss.delegate.insertFileProgress(model)
    }


    /**
     * 更新文件状态成功
     * @param objectId String 文件名
     */
    suspend fun updateDownloadSuccessFile(objectId: String) {
        // When no record exists, the factory gets progress 0, an empty bucket and type 1, so a
        // status object is still built and success is still reported.
        val fileInfo = queryFile(objectId)
        val status =
            OssDownloadFactory.create(
                fileInfo?.progress ?: 0,
                oss,
                fileInfo?.bucketId ?: "",
                fileInfo?.type ?: 1
            )
        // What success writes depends on which status object the factory returned for the record's
        // current progress.
        status.success(objectId)
    }


    /**
     * 更新所有数据库中正在下载的文件为等待中
     */
    suspend fun updateAllDownloadingFileToWait() {
        oss.delegate.updateAllDownloadingFileToWait()
    }


    /**
     * 删除业务文件
     * @param objectIds List<String>?
     */
    suspend fun deleteBusinessFile(objectIds: List<String>?) {
        objectIds?.run {
            oss.delegate.deleteBusiness(this)
        }
    }


    /**
     * 删除文件及数据库
     * @param objectIds List<String>? 文件ObjectId列表
     */
    suspend fun deleteFile(objectIds: List<String>?) {
        oss.delegate.delete(objectIds)
    }


    /**
     * 更新文件下载失败
     * @param objectId String 文件名
     */
    suspend fun updateDownloadFailedFile(objectId: String) {
        // Same steps as the success path, but it reads through the delegate directly instead of
        // queryFile, which wraps the same call.
        val fileInfo = oss.delegate.queryFile(objectId)
        val status =
            OssDownloadFactory.create(
                fileInfo?.progress ?: 0,
                oss,
                fileInfo?.bucketId ?: "",
                fileInfo?.type ?: 1
            )
        status.failed(objectId)
    }



    /**
     * 更新文件下载失败
     * @param objectId String 文件名
     */
    suspend fun updateDownloadIllegalFile(objectId: String) {
        // A missing record ends the call with no event and no writes.
        val file = queryFile(objectId) ?: return
        val progress = IMOssUtils.getProgress(file.progress)
        // Only the status part changes: if getProgress returns a second item of 40, the new value
        // is Failed.value() + 40.
        val newProgress = IMFileTransferStatus.Failed.value() + progress.second
        // Listeners are notified before the stored progress is rewritten.
        IMFileDownloadEvent.send(objectId)
        oss.delegate.updateFileProgressDownloadFailed(objectId, newProgress)
        // The same packed value goes to the business record, so both stores hold the failed status
        // with the kept percentage.
        updateDownloadFileBusinessFailed(objectId, newProgress)
    }


    suspend fun updateDownloadFailedFileWait(objectId: String?) {
    }

    /**
     * 更新下载文件Oss进度
     * @param objectId String? 文件名
     * @param progress Int 进度
     */
    suspend fun updateDownloadFileOSSProgress(
        objectId: String?,
        progress: Int
    ) {
        // A null objectId is passed on to the delegate as is, while the event is sent with an
        // empty string instead.
        oss.delegate.updateFileProgress(objectId, progress)
        IMFileDownloadEvent.send(objectId ?: "")
    }

    /**
     * 更新重试次数
     * @param objectId String
     * @param retryCount Int
     */
    suspend fun updateRetryCount(objectId: String, retryCount: Int) {
        oss.delegate.updateFileDownloadRetryCount(objectId, retryCount)
    }

    /**
     * 更新下载文件进度和时间
     * @param objectId String? 文件名
     * @param progress Int 进度比例
     * @param timeStamp Long 时间戳
     * @param isSendEvent Boolean 是否发送事件
     */
    suspend fun updateDownloadFileProgressAndTime(
        objectId: String?,
        progress: Int,
        timeStamp: Long,
        isSendEvent: Boolean = false
    ) {
        // No event unless isSendEvent is true; it defaults to false, so routine progress writes
        // stay silent.
        oss.delegate.updateFileProgressAndTime(objectId, progress, timeStamp)
        if (isSendEvent) IMFileDownloadEvent.send(objectId ?: "")
    }

    /**
     * 将有进度且未成功的文件更新为下载中
     * @param objectIds List<String>
     * @param progress Int
     */
    suspend fun updateDownloadFileStart(objectIds: List<String>, progress: Int) {
        val fileList = oss.delegate.queryFiles(objectIds)
        // Keeps only records with progress above 0 whose status part is not Success, so records
        // with no progress yet and finished ones are left untouched.
        val filterList = fileList.filter {
            it.progress > 0 &&
                    IMOssUtils.getProgress(it.progress).first != FileTransferStatus.Success.value()
        }
        // The batch update is keyed by localPath; an empty filter result still reaches the
        // delegate as an empty list.
        val path = filterList.map { it.localPath }.toMutableList()
        oss.delegate.updateFileProgressDownloading(path, progress)
    }


    /**
     * 更新下载中文件进度
     * @param objectId String
     * @param progress Int
     */
    suspend fun updateDownloadingFile(objectId: String, progress: Int) {
        // Unlike the batch overload, this writes one record without checking its current status
        // and always sends an event.
        oss.delegate.updateFileProgressDownloading(objectId, progress)
        IMFileDownloadEvent.send(objectId)
    }


    /**
     * 通过事件监听获取下载文件进度
     * @param objectId String? 文件名
     * @return Int
     */
    private suspend fun getDownloadFileProgressByEvent(objectId: String?): Int {
        val fileInfoEntity = queryFile(objectId = objectId)
        return if (fileInfoEntity != null) {
            fileInfoEntity.progress
        } else {
            // A missing record is reported as Success here, so event-driven callers treat an
            // absent file as finished.
            return IMFileTransferStatus.Success.value()
        }
    }

    /**
     * 通过Dao获取下载文件进度
     * @param objectId String? 文件名
     * @return Int
     */
    private suspend fun getDownloadFileProgressNormal(objectId: String?): Int {
        val fileInfoEntity = queryFile(objectId = objectId)
        return if (fileInfoEntity != null) {
            fileInfoEntity.progress
        } else {
            // A missing record is reported as Default here instead of Success.
            return IMFileTransferStatus.Default.value()
        }
    }

    /**
     * 获取下载进度
     * @param objectId String?
     * @return Int
     */
    suspend fun getDownloadFileProgressNormalValue(objectId: String?): Int {
        var value = getDownloadFileProgressNormal(objectId)
        // Negative stored values are read by magnitude before unpacking.
        value = abs(value)
        val progress = IMOssUtils.getProgress(value)

        // A status part of 1 is shown as 100 whatever percentage is packed with it.
        return if (progress.first == 1) {
            100
        } else {
            when {
                // Values above 100 hold a packed status, so only the percentage part is returned;
                // values of 100 or less are returned as they are.
                value > 100 -> progress.second
                else -> value
            }
        }
    }

    /**
     * 获取下载进度
     * @param objectId String?
     * @return Int
     */
    suspend fun getDownloadFileProgressByEventValue(objectId: String?): Int {
        // Same mapping as getDownloadFileProgressNormalValue, differing only in the Success value
        // used for a missing record.
        var value = getDownloadFileProgressByEvent(objectId)
        value = abs(value)
        val progress = IMOssUtils.getProgress(value)

        return if (progress.first == 1) {
            100
        } else {
            when {
                value > 100 -> progress.second
                else -> value
            }
        }
    }

    /**
     * 更新下载文件的时间戳
     * @param objectId String 文件名
     * @param timeStamp Long 时间戳
     */
    suspend fun updateDownloadingFileTime(objectId: String, timeStamp: Long) {
        oss.delegate.updateFileTimeByPath(objectId, timeStamp)
    }


    /**
     * 查询文件信息
     * @param objectId String? 文件objectId
     * @return IMFileTransferModel? 文件
     */
    suspend fun queryFile(objectId: String?): IMFileTransferModel? {
        // The shared lookup for most methods here; objectId may be null and is passed on
        // unchanged.
        return oss.delegate.queryFile(objectId)
    }

    /**
     * 获取下载完成文件路径
     * @param objectIds List<String> 文件objectId列表
     * @return List<String> 文件
     */
    suspend fun getDownloadSuccessPath(objectIds: List<String>?): List<String>? {
        return oss.delegate.queryFilesBySuccess(objectIds)
    }

    /**
     * 获取下载失败文件路径
     * @param objectIds List<String> 文件objectId列表
     * @return List<String> 文件
     */
    suspend fun getDownloadFailedPath(objectIds: List<String>?): List<String>? {
        return oss.delegate.queryFilesByFailed(objectIds)
    }

    /**
     * 获取等待下载文件路径
     * @param objectIds List<String> 文件objectId列表
     * @return List<String> 文件
     */
    suspend fun getDownloadWaitPath(objectIds: List<String>?): List<String>? {
        return oss.delegate.queryFilesByWait(objectIds)
    }

    /**
     * 获取等待下载的文件
     * @return List<IMFileTransferModel>
     */
    suspend fun getWaitDownloadFiles(count: Int): List<IMFileTransferModel> {
        return oss.delegate.queryWaitDownload(count)
    }

    /**
     * 更新文件为等待下载
     * @param objectIds List<String>
     */
    suspend fun updateFileWaitDownload(objectIds: List<String>) {
        val fileModels = oss.delegate.queryFiles(objectIds)
        // Object ids with no stored record yield no entry, so they are skipped without error.
        val list = fileModels.map {
            val progress = it.progress
            FileTransferResult().apply {
                // Wait.value() plus the kept percentage; localPath and retryCount are copied so
                // the batch write changes only the status part.
                this.progress = IMFileTransferStatus.Wait.value() +
                        IMOssUtils.getProgress(progress).second
                this.localPath = it.localPath
                this.retryCount = it.retryCount
            }
        }
        // All changed records are written in one delegate call.
        oss.delegate.updateFileProgress(list)
    }


    /**
     * 更新文件为暂停下载
     * @param objectIds List<String>
     */
    suspend fun updateFilePauseDownload(objectIds: List<String>) {
        val fileModels = oss.delegate.queryFiles(objectIds)
        val list = fileModels.map {
            val progress = it.progress
            FileTransferResult().apply {
                // Same rebuild as updateFileWaitDownload, but with the Pause status.
                this.progress = IMFileTransferStatus.Pause.value() +
                        IMOssUtils.getProgress(progress).second
                this.localPath = it.localPath
                this.retryCount = it.retryCount
            }
        }
        oss.delegate.updateFileProgress(list)
    }


    /**
     * 更新业务表信息为失败
     * @param objectId String 文件名
     * @param progress Int 进度
     */
    suspend fun updateDownloadFileBusinessFailed(objectId: String?, progress: Int) {
        // Writes the given packed progress to the business record; updateDownloadIllegalFile calls
        // this after the file record has been updated.
        oss.delegate.updateFileBusinessFailed(objectId, progress)
    }

    /**
     * 更新业务表信息为成功
     * @param objectId String 文件名
     */
    suspend fun updateDownloadFileBusinessSuccess(objectId: String?) {
        oss.delegate.updateFileBusinessSuccess(objectId)
    }


    /**
     * 清理从未下载的文件
     */
    suspend fun clearDisabledDownloadFile() {
        oss.delegate.clearDisabledDownloadFile()
    }

    /**
     * 监听文件下载进度
     * @param lifecycleOwner LifecycleOwner?
     * @param callback FileDownloadListener
     * @return EventCenter<IMFileDownloadEvent>
     */
    fun addDownloadProgressCallback(
        lifecycleOwner: LifecycleOwner? = null,
        callback: IMFileDownloadEvent.FileDownloadListener
    ): EventCenter<IMFileDownloadEvent> {
        // The callback is wrapped by a fresh IMFileDownloadEvent observer; lifecycleOwner is null
        // by default and is passed to EventCenter.handle as is.
        return EventCenter.handle<IMFileDownloadEvent>(lifecycleOwner)
            .addCallback(IMFileDownloadEvent().observe(callback))
    }

}
