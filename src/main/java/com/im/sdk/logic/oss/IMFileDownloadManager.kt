/*
 * Records file downloads in the download table and hands the transfers to an OSS instance, then
 * posts an IMMessageFileDownloadEvent carrying the row's id. startDownload and grabDownload share
 * one flow. Each looks up the row by the id built from businessId and objectId, then either
 * inserts a Wait row when none exists or returns early when the stored status allows. Otherwise it
 * calls OSS and writes the row again with the progress OSS returns. pauseDownload skips the lookup
 * and writes a Pause value built from the OSS file's current progress. Every method returns
 * without effect when imContext is null.
 */
package com.im.sdk.logic.oss

import com.blankj.utilcode.util.NetworkUtils
import com.im.common.oss.OSS
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.utils.IMOssUtils
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.db.event.IMMessageFileDownloadEvent
import com.im.sdk.db.model.IMFileDownloadEntity
import com.im.sdk.id.IMFileDownloadId

/**
 * Starts, forces and pauses OSS file downloads and keeps their progress in the download table.
 */
object IMFileDownloadManager {

    /**
     * 开始下载
     */
    suspend fun startDownload(
        businessId: String,
        objectId: String,
        bucketId: String,
        type: Int = 1,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext?
    ) {
        if (imContext == null) return
        val id = IMFileDownloadId.create(businessId, objectId)
        // Only the first result is used; an empty result means no row exists yet for this
        // businessId and objectId pair.
        val fileDown = IMFileDownloadDbManager.getFileDownloads(mutableListOf(id), imContext).getOrNull(0)
        var progress: Int
        if (fileDown == null) {
            // The Wait row is written before OSS is called, and the later insert with the same id
            // carries the progress OSS returns.
            IMFileDownloadDbManager.insert(
                mutableListOf(
                    IMFileDownloadEntity().apply {
                        this.id = IMFileDownloadId.create(businessId, objectId)
                        this.businessId = businessId
                        this.objectId = objectId
                        this.progress = IMFileTransferStatus.Wait.value()
                    }), imContext
            )
        } else {
            // getProgress splits the stored value into a pair, and only its first element is
            // compared here.
            val p = IMOssUtils.getProgress(fileDown.progress)
            // Stored status 6 or 0: only refresh the file time and let OSS check its tasks
            if (p.first == 6 || p.first == 0) {
                oss?.delegate?.updateFileTimeByPath(objectId, System.currentTimeMillis())
                oss?.checkTask()
                return
            }
        }
        // With no OSS instance, the row is written with the Default value instead of a download
        // result.
        progress = oss?.download(objectId, bucketId, type) ?: IMFileTransferStatus.Default.value()
        val item = IMFileDownloadEntity().apply {
            this.id = IMFileDownloadId.create(businessId, objectId)
            this.businessId = businessId
            this.objectId = objectId
            this.progress = progress
        }
        IMFileDownloadDbManager.insert(mutableListOf(item), imContext)
        // The event is posted only after the insert, so it always follows the write of the new
        // progress.
        imContext.nc.post(IMMessageFileDownloadEvent.create(mutableListOf(item.id)))
    }

    /**
     * 强制下载
     */
    suspend fun grabDownload(
        businessId: String,
        objectId: String,
        bucketId: String,
        type: Int = 1,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext?
    ) {
        if (imContext == null) return
        val fileDown = IMFileDownloadDbManager.getFileDownloads(
            mutableListOf(IMFileDownloadId.create(businessId, objectId)),
            imContext
        ).getOrNull(0)
        var progress: Int
        if (fileDown == null) {
            IMFileDownloadDbManager.insert(
                mutableListOf(
                    IMFileDownloadEntity().apply {
                        this.id = IMFileDownloadId.create(businessId, objectId)
                        this.businessId = businessId
                        this.objectId = objectId
                        this.progress = IMFileTransferStatus.Wait.value()
                    }), imContext
            )
        } else {
            val p = IMOssUtils.getProgress(fileDown.progress)
            // Unlike startDownload, this also checks the OSS file's own progress, so the stored
            // status alone cannot stop a forced download.
            val ossFile = oss?.delegate?.queryFile(fileDown.objectId)
            val ossP = IMOssUtils.getProgress(ossFile?.progress)
            // Stored status 6 or 0 and OSS status 0: only refresh the file time
            if ((p.first == 6 || p.first == 0)
                && ossP.first == 0
            ) {
                oss?.delegate?.updateFileTimeByPath(objectId, System.currentTimeMillis())
                return
            }
        }
        // Only this call differs from startDownload's flow: OSS grabDownload is used in place of
        // download.
        progress = oss?.grabDownload(objectId, bucketId, type) ?: IMFileTransferStatus.Default.value()
        // When Wi-Fi is not connected, the file transfer row for this path gets tag 1 after the
        // OSS call.
        if(!NetworkUtils.isWifiConnected()) {
            imContext.userDbQueue.getIMDataBase().fileTransferDao().updateFileTagByPath(objectId, 1)
        }
        val item = IMFileDownloadEntity().apply {
            this.id = IMFileDownloadId.create(businessId, objectId)
            this.businessId = businessId
            this.objectId = objectId
            this.progress = progress
        }
        IMFileDownloadDbManager.insert(mutableListOf(item), imContext)
        imContext.nc.post(IMMessageFileDownloadEvent.create(mutableListOf(item.id)))
    }

    /**
     * 暂停
     */
    suspend fun pauseDownload(
        businessId: String,
        objectId: String,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext?
    ) {
        if (imContext == null) return
        // OSS is paused first and then queried, so the value stored below uses the progress read
        // after the pause request.
        oss?.pauseDownload(objectId)
        val ossFile = oss?.delegate?.queryFile(objectId)
        val item = IMFileDownloadEntity().apply {
            this.id = IMFileDownloadId.create(businessId, objectId)
            this.businessId = businessId
            this.objectId = objectId
            // This is Pause.value() plus the second element of the OSS progress pair; for example,
            // if getProgress yields a pair whose second element is 40, the stored value is
            // Pause.value() + 40.
            this.progress =
                IMFileTransferStatus.Pause.value() + IMOssUtils.getProgress(ossFile?.progress).second
        }
        // No lookup precedes this insert, so a row is written even when none existed before.
        IMFileDownloadDbManager.insert(
            mutableListOf(item),
            imContext
        )
        imContext.nc.post(IMMessageFileDownloadEvent.create(mutableListOf(item.id)))
    }
}
