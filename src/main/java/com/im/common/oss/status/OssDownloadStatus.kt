/*
 * One file's download state. It moves the file between waiting, downloading, success, failed,
 * illegal and deleted by writing progress to the OSS delegate and the download database. Most
 * transitions also post IMFileDownloadEvent with the object id. progress packs a state and a
 * percent, and the percent is read back through IMOssUtils.getProgress. startDownload and
 * grabDownload return a new status object and leave this one unchanged. success and failed instead
 * overwrite progress on this object.
 */
package com.im.common.oss.status

import com.im.common.oss.OSS
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.constant.OssDownloadStatusConstant
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.utils.IMOssUtils

/**
 * 文件下载状态: progress = 状态 * 100 + 进度百分比(见 OssDownloadStatusConstant)
 */
open class OssDownloadStatus(var progress: Int, val oss: OSS, val bucketId: String, val type: Int) {

    /**
     * Recomputed on every read, so it follows any change that success or failed makes to progress.
     */
    protected val percent get() = IMOssUtils.getProgress(progress).second

    fun getDownloadProgress(): Int? = progress

    /**
     * 加入等待下载队列
     */
    open suspend fun startDownload(objectId: String): OssDownloadStatus {
        val state = IMOssUtils.getProgress(progress).first
        // 没有记录时进度取的是等待的值: 仍要先存下等待记录，下载队列才取得到
        if (state == OssDownloadStatusConstant.SUCCESS || state == OssDownloadStatusConstant.WAIT && oss.delegate.queryFile(objectId) != null) return this
        // Keeps the percent already reached under the wait state: a file at 40 percent becomes
        // Wait.value() + 40.
        val wait = IMFileTransferStatus.Wait.value() + percent
        save(objectId, wait)
        // Returns a base status. Once the record exists, calling startDownload again on it stops
        // at the WAIT check above.
        return OssDownloadStatus(wait, oss, bucketId, type)
    }

    /**
     * 抢占下载: 直接进入下载中
     */
    open suspend fun grabDownload(objectId: String): OssDownloadStatus {
        // A finished file is never started again.
        if (IMOssUtils.getProgress(progress).first == OssDownloadStatusConstant.SUCCESS) return this
        // Stores the bare percent with no state part, and returns the downloading subclass so
        // repeated start or grab requests do nothing.
        save(objectId, percent)
        return DownloadingOssStatus(percent, oss, bucketId, type)
    }

    suspend fun success(objectId: String) {
        // Writes to the delegate first, then the download database, then notifies listeners.
        progress = IMFileTransferStatus.Success.value()
        oss.delegate.updateFileProgress(objectId, progress)
        oss.imFileDownloadDbManager.updateDownloadFileBusinessSuccess(objectId)
        IMFileDownloadEvent.send(objectId)
    }

    suspend fun failed(objectId: String) {
        // The right-hand side reads percent before progress is reassigned, so 40 percent becomes
        // Failed.value() + 40.
        progress = IMFileTransferStatus.Failed.value() + percent
        oss.delegate.updateFileProgressDownloadFailed(objectId, progress)
        oss.imFileDownloadDbManager.updateDownloadFileBusinessFailed(objectId, progress)
        IMFileDownloadEvent.send(objectId)
    }

    // 文件不合法(如无权限)
    suspend fun illegal(objectId: String) = oss.imFileDownloadDbManager.updateDownloadIllegalFile(objectId)

    // 等待超时按失败处理
    suspend fun overTime(objectId: String) = failed(objectId)

    // 取消下载: 删除下载记录
    suspend fun delete(objectId: String) {
        // Removes the record instead of storing a state, then notifies listeners.
        oss.imFileDownloadDbManager.deleteFile(listOf(objectId))
        IMFileDownloadEvent.send(objectId)
    }

    // 下载通道被抢占: 回到等待
    suspend fun channelGrabbed(objectId: String) {
        // Only the database record moves to waiting. progress on this object is left unchanged.
        oss.imFileDownloadDbManager.updateFileWaitDownload(listOf(objectId))
        IMFileDownloadEvent.send(objectId)
    }

    /**
     * Creates a record when the delegate finds none, with bucketId and type. Otherwise it updates
     * only the progress of the existing record.
     */
    private suspend fun save(objectId: String, newProgress: Int) {
        if (oss.delegate.queryFile(objectId) == null) {
            oss.imFileDownloadDbManager.createDownloadingFile(objectId, bucketId, 1, newProgress, type)
        } else {
            oss.imFileDownloadDbManager.updateDownloadFileOSSProgress(objectId, newProgress)
        }
    }
}
