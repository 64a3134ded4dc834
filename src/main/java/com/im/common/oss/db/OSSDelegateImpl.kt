/*
 * Implements OSSDelegate with no storage or network behind it. Every bucket lookup returns null
 * and every record query returns an empty list or null. The time queries return 0, syncBucketId
 * returns an empty string, and every update, insert and delete does nothing. The one exception is
 * awsFileIsExist, which always reports Success(true). Code built on this sees no buckets, an empty
 * download queue and every AWS object as present, so its null and empty branches are the ones that
 * run.
 */
package com.im.common.oss.db

import com.im.common.net.ResponseResult
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.oss.db.model.result.FileTransferResult
import okhttp3.Response

class OSSDelegateImpl : OSSDelegate {
    /**
     * Always null, so callers go down their bucket-not-found path.
     */
    override suspend fun getBucketInfo(bucketId: String?): IMBucketInfoModel? {
        return null
    }

    override suspend fun getRemoteBucketInfo(bucketId: String?): IMBucketInfoModel? {
        return null
    }

    /**
     * Syncing also yields null, so a retry-after-sync path still ends with no bucket.
     */
    override suspend fun syncBucketInfo(bucketId: String?): IMBucketInfoModel? {
        return null
    }

    /**
     * Returns "" rather than null. A caller that only checks for null will treat the id as
     * present.
     */
    override suspend fun syncBucketId(): String? {
        return ""
    }

    /**
     * Ignores both arguments and never reports a missing object or an error.
     */
    override suspend fun awsFileIsExist(objectId: String, bucketId: String): ResponseResult<Boolean> {
        return ResponseResult.Success(true)
    }

    /**
     * No request is made. Callers get null and have no response to close.
     */
    override suspend fun requestAwsCut(url: String): Response? {
        return null
    }

    /**
     * Deletions and the clear step are empty bodies, so no path or id list is inspected, and a
     * null list is harmless.
     */
    override suspend fun delete(localPaths: List<String>?) {}
    override suspend fun deleteBusiness(objectIds: List<String>) {}
    override suspend fun clearDisabledDownloadFile() {}

    /**
     * All progress and state updates from here on discard their arguments. No record ever changes
     * state.
     */
    override suspend fun updateFileProgressDownloading(localPath: String?, progress: Int) {}

    override suspend fun updateFileProgressDownloading(localPaths: List<String>?, progress: Int) {}

    override suspend fun updateFileProgressDownloadIllegal(localPath: String?) {}
    override suspend fun updateFileProgressDownloadFailed(localPath: String?, progress: Int) {}

    override suspend fun updateFileProgress(list: List<FileTransferResult>) {}
    override suspend fun updateFileProgressWaitDownload() {}

    override suspend fun updateFileProgressWaitDownload(objectIds: List<String>?) {}
    override suspend fun updateFileProgressWaitDownloadByInit() {}

    override suspend fun updateAllDownloadingFileToWait() {}
    override suspend fun updateFileProgress(objectId: String?, progress: Int) {}
    override suspend fun updateFileProgressAndTime(objectId: String?, progress: Int, timestamp: Long) {}

    /**
     * Returns 0, not null, so a caller that tests the result for null sees the insert as having
     * happened.
     */
    override suspend fun insertFileProgress(fileTransferModel: IMFileTransferModel?): Long? {
        return 0
    }

    override suspend fun updateFileProgressByPath(localPath: String?, progress: Int) {}

    /**
     * Each call builds a new empty ArrayList, so a caller looping over waiting files does no
     * iterations and asking for a larger count changes nothing.
     */
    override suspend fun queryWaitDownload(count: Int): List<IMFileTransferModel> {
        return ArrayList()
    }

    /**
     * The status queries all report no matching files whatever ids are passed, including null.
     */
    override suspend fun queryFilesBySuccess(objectIds: List<String>?): List<String> {
        return ArrayList()
    }

    override suspend fun queryFilesByFailed(objectIds: List<String>?): List<String> {
        return ArrayList()
    }

    override suspend fun queryFilesByIllegal(): List<String> {
        return ArrayList()
    }

    override suspend fun queryFilesByWait(objectIds: List<String>?): List<String> {
        return ArrayList()
    }

    /**
     * Null here means no record exists for the path.
     */
    override suspend fun queryFile(localPath: String?): IMFileTransferModel? {
        return null
    }

    override suspend fun queryFiles(objectIds: List<String>?): List<IMFileTransferModel> {
        return ArrayList()
    }

    /**
     * Returns an empty list for any type and count, including 0 or a negative count.
     */
    override suspend fun queryWaitDownloadFiles(type: Int, count: Int): List<IMFileTransferModel> {
        return ArrayList()
    }

    override suspend fun queryDownloadingLargeFiles(objectIds: List<String>): List<IMFileTransferModel> {
        return ArrayList()
    }

    /**
     * This overload returns a single nullable record, which is always null here.
     */
    override suspend fun queryFiles(type: Int, objectIds: List<String>?): IMFileTransferModel? {
        return null
    }

    /**
     * Both time bounds return 0 rather than null, so callers see a present value and not an empty
     * store.
     */
    override suspend fun queryTopFileTime(): Long? {
        return 0
    }

    override suspend fun queryBottomFileTime(): Long? {
        return 0
    }

    /**
     * The success-time update stores nothing. A later time query still returns 0.
     */
    override suspend fun updateFileTimeByPath(localPath: String?, timestamp: Long) {}

    /**
     * The business success and failure updates are empty, so their progress and objectId values
     * are dropped.
     */
    override suspend fun updateFileBusinessFailed(objectId: String?, progress: Int) {
    }

    override suspend fun updateFileBusinessSuccess(objectId: String?) {
    }

    /**
     * Retry counts are not kept, so any retry limit a caller checks through queries never fills
     * up.
     */
    override suspend fun updateFileDownloadRetryCount(objectId: String, count: Int) {
    }


    /**
     * A bucket inserted here is never returned by getBucketInfo, which still gives null.
     */
    override suspend fun insertBucketInfo(bucketInfo: IMBucketInfoModel?) {}
}
