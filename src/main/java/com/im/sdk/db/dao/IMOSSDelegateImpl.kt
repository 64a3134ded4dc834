/*
 * Stores and reads file-transfer progress rows, bucket records and per-message download rows in
 * the per-user database, and passes bucket, object-existence and cropped-image requests on to
 * STSLogic, a network API and OkHttp. Most methods are thin wrappers: each resolves the database
 * from imContext.userDbQueue, calls one DAO, maps entities to models and turns null lists into
 * empty ones. A few methods keep two tables in step. Transfer rows are keyed by localPath, and
 * those same values serve as objectIds to find business download rows through
 * IMFileDownloadDbManager. The business success and failure updates also post an
 * IMMessageFileDownloadEvent carrying the affected row ids.
 */
package com.im.sdk.db.dao

import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.OSSDelegate
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.oss.db.model.result.FileTransferResult
import com.im.common.utils.IMOssUtils
import com.im.sdk.IMSdk
import com.im.sdk.api.GetAwsObjectExists
import com.im.sdk.api.GetAwsObjectExistsResponse
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.event.IMMessageFileDownloadEvent
import com.im.sdk.db.model.IMBucketInfoEntity
import com.im.sdk.db.model.IMFileDownloadEntity
import com.im.sdk.db.model.IMFileTransferEntity
import com.im.sdk.logic.bucket.STSLogic
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Holds no database handle of its own, since every method gets it through
 * getIMDataBase(imContext.userDbQueue). The only mutable state is okHttpClient, which is built
 * lazily.
 */
internal class IMOSSDelegateImpl(val imContext: IMSdk.IMSDKContext) : OSSDelegate {
    override suspend fun delete(localPaths: List<String>?) {
        // Removes transfer rows only. Business download rows are removed separately through
        // deleteBusiness.
        getIMDataBase(imContext.userDbQueue).fileTransferDao().delete(localPaths)
    }

    override suspend fun deleteBusiness(objectIds: List<String>) {
        getIMDataBase(imContext.userDbQueue).fileDownloadDao().deleteByObjectIds(objectIds)
    }

    override suspend fun insertBucketInfo(bucketInfo: IMBucketInfoModel?) {
        // A null model is ignored without writing anything and without reporting an error to the
        // caller.
        if (bucketInfo == null) {
            return
        }

        val entity = IMBucketInfoEntity(
            bucketInfo.bucketId,
            bucketInfo.bucketName,
            bucketInfo.baseHost,
            bucketInfo.region,
            bucketInfo.cropHost,
            bucketInfo.sts,
            bucketInfo.expire,
            bucketInfo.accelerateHost,
            bucketInfo.provider
        )

        getIMDataBase(imContext.userDbQueue).bucketDao().insertBucketInfo(entity)
    }

    override suspend fun insertFileProgress(imFileTransferModel: IMFileTransferModel?): Long? {
        if (imFileTransferModel == null) {
            // A null model returns 0 rather than null, and nothing is written.
            return 0
        }

        val fileTransfer = IMFileTransferEntity()
        fileTransfer.progress = imFileTransferModel.progress
        fileTransfer.fileStatus = imFileTransferModel.fileStatus
        fileTransfer.bucketId = imFileTransferModel.bucketId
        fileTransfer.localPath = imFileTransferModel.localPath
        fileTransfer.height = imFileTransferModel.height
        // quality is not copied from the model; every row inserted here gets the constant 1.
        fileTransfer.quality = 1
        fileTransfer.width = imFileTransferModel.width
        fileTransfer.time = imFileTransferModel.time
        fileTransfer.type = imFileTransferModel.type

        // Returns whatever the DAO insert returns for the new row.
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .insertFileProgress(fileTransfer)
    }

    override suspend fun updateFileProgressDownloading(
        localPath: String?,
        progress: Int,
    ) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressDownloading(localPath, progress)
    }

    override suspend fun updateFileProgressDownloading(
        localPaths: List<String>?,
        progress: Int,
    ) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressDownloading(localPaths, progress)
    }

    override suspend fun updateFileProgressDownloadIllegal(localPath: String?) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressDownloadIllegal(localPath)
    }

    override suspend fun updateFileProgressDownloadFailed(
        localPath: String?,
        progress: Int,
    ) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressDownloadFailed(localPath, progress)
    }

    override suspend fun updateFileProgress(list: List<FileTransferResult>) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao().updateProgress(list)
    }

    override suspend fun updateFileProgressWaitDownload() {
        getIMDataBase(imContext.userDbQueue).fileTransferDao().updateFileProgressWaitDownload()
    }

    override suspend fun updateFileProgressWaitDownload(objectIds: List<String>?) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressWaitDownload(objectIds)
    }

    override suspend fun updateFileProgress(objectId: String?, progress: Int) {
        // The objectId is passed to the DAO's by-path update, so it is matched against the same
        // column that updateFileProgressByPath uses for localPath.
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressByPath(objectId, progress)
    }

    override suspend fun updateAllDownloadingFileToWait() {
        val downloadingFiles = getIMDataBase(imContext.userDbQueue).fileTransferDao().queryDownloadingFiles()
        // With no downloading rows there is nothing to rewrite, and the business table is left
        // untouched too.
        if (downloadingFiles.isNullOrEmpty()) {
            return
        }

        // Keep the transferred percentage, but move the status part back to "wait"
        val updateResultList = downloadingFiles.map {
            FileTransferResult().apply {
                localPath = it.localPath
                progress = IMFileTransferStatus.Wait.value() + IMOssUtils.getProgress(it.progress).second.toInt()
            }
        }.toMutableList()

        // Transfer rows are rewritten first. The same FileTransferResult list then supplies both
        // the lookup keys and the new progress values for the business rows, so both tables end up
        // with the same values.
        getIMDataBase(imContext.userDbQueue).fileTransferDao().updateProgress(updateResultList)
        val localPaths = updateResultList.map { it.localPath }.toMutableList()
        // Keyed by localPath; if two downloading rows share a path, the later one wins.
        val resultMap = updateResultList.associateBy { it.localPath }
        // The transfer rows' localPaths are used here as business objectIds.
        val businessFiles = IMFileDownloadDbManager.getFileDownloadsByObjectIds(localPaths, imContext)
        val updateFileResultList = businessFiles.map {
            IMFileDownloadEntity().apply {
                id = it.id
                businessId = it.businessId
                objectId = it.objectId
                progress =
                    resultMap[it.objectId]?.progress ?: IMFileTransferStatus.Wait.value()
            }
        }.toMutableList()

        // Unlike the business success and failure paths, no download event is posted after this
        // update.
        IMFileDownloadDbManager.updateFileDownloadProgress(updateFileResultList, imContext)
    }

    override suspend fun updateFileProgressAndTime(
        objectId: String?,
        progress: Int,
        timestamp: Long,
    ) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressAndTime(objectId, progress, timestamp)
    }

    override suspend fun updateFileProgressWaitDownloadByInit() {
        getIMDataBase(imContext.userDbQueue).fileTransferDao().updateFileProgressWaitDownloadByInit()
    }

    override suspend fun updateFileProgressByPath(
        localPath: String?,
        progress: Int,
    ) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileProgressByPath(localPath, progress)
    }

    override suspend fun updateFileTimeByPath(
        localPath: String?,
        timestamp: Long,
    ) {
        getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .updateFileTimeByPath(localPath, timestamp)
    }

    override suspend fun updateFileDownloadRetryCount(objectId: String, count: Int) {
        // The DAO takes the count before the objectId, the reverse of this method's parameter
        // order.
        getIMDataBase(imContext.userDbQueue).fileTransferDao().updateFileDownloadRetryCount(count, objectId)
    }


    override suspend fun queryWaitDownload(count: Int): List<IMFileTransferModel> {
        // A null DAO result becomes an empty list, so callers never receive null.
        return getIMDataBase(imContext.userDbQueue).fileTransferDao().queryWaitDownload(count)?.map {
            it.toModel()
        } ?: mutableListOf()
    }

    override suspend fun queryFilesBySuccess(objectIds: List<String>?): List<String> {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .queryFilesBySuccess(objectIds) ?: mutableListOf()
    }

    override suspend fun queryFilesByFailed(objectIds: List<String>?): List<String> {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .queryFilesByFailed(objectIds) ?: mutableListOf()
    }

    override suspend fun queryFilesByIllegal(): List<String> {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .queryFilesByIllegal() ?: mutableListOf()
    }

    override suspend fun queryFilesByWait(objectIds: List<String>?): List<String> {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .queryFilesByWait(objectIds) ?: mutableListOf()
    }

    override suspend fun queryFile(localPath: String?): IMFileTransferModel? {
        return getIMDataBase(imContext.userDbQueue)
            .fileTransferDao()
            .queryFile(localPath)?.toModel()
    }

    override suspend fun queryFiles(objectIds: List<String>?): List<IMFileTransferModel> {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao().queryFiles(objectIds)?.map {
            it.toModel()
        } ?: mutableListOf()
    }

    override suspend fun queryWaitDownloadFiles(
        type: Int,
        count: Int,
    ): List<IMFileTransferModel> {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .queryWaitFiles(type, count)?.map {
                it.toModel()
            } ?: mutableListOf()
    }

    override suspend fun queryDownloadingLargeFiles(objectIds: List<String>): List<IMFileTransferModel> {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .queryDownloadingLargeFiles(objectIds)?.map {
                it.toModel()
            } ?: mutableListOf()
    }

    override suspend fun queryFiles(type: Int, objectIds: List<String>?): IMFileTransferModel? {
        // Only the first matching row is returned, so which row comes back depends on the order of
        // the DAO query.
        return getIMDataBase(imContext.userDbQueue).fileTransferDao()
            .queryFiles(type, objectIds)?.firstOrNull()?.toModel()
    }

    override suspend fun queryTopFileTime(): Long? {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao().queryTopFileTime()
    }

    override suspend fun queryBottomFileTime(): Long? {
        return getIMDataBase(imContext.userDbQueue).fileTransferDao().queryBottomFileTime()
    }

    override suspend fun clearDisabledDownloadFile() {
        // Only rows with status values 7 or 8 are candidates for cleanup.
        val files = getIMDataBase(imContext.userDbQueue).fileTransferDao().queryFilesByStatus(
            mutableListOf(7, 8)
        )
        if (files.isNullOrEmpty()) {
            return
        }

        // Only records that have been in these states for at least three days are removed
        val currentTime = System.currentTimeMillis()
        // Three days is 259,200,000 ms, and it.time is compared directly with
        // System.currentTimeMillis(). A row stamped four days ago differs by about 345,600,000 ms
        // and is removed, while one stamped two days ago differs by about 172,800,000 ms and is
        // kept.
        val duration = TimeUnit.DAYS.toMillis(3)
        val disableObjectIds = files.filter {
            currentTime - it.time >= duration
        }.map {
            it.localPath
        }.toMutableSet()

        if (disableObjectIds.isEmpty()) {
            return
        }

        // Transfer rows are deleted first. The business download rows are then deleted, keyed by
        // the same values used as objectIds.
        getIMDataBase(imContext.userDbQueue).fileTransferDao().delete(disableObjectIds.toMutableList())
        IMFileDownloadDbManager.deleteFileDownloadByObjectIds(disableObjectIds.toMutableList(), imContext)
    }

    override suspend fun getBucketInfo(bucketId: String?): IMBucketInfoModel? {
        // Reads only the local bucket row; syncBucketInfo and getRemoteBucketInfo go through
        // STSLogic instead.
        return getIMDataBase(imContext.userDbQueue).bucketDao().getBucketInfo(bucketId)?.toModel()
    }

    override suspend fun syncBucketInfo(bucketId: String?): IMBucketInfoModel? {
        return STSLogic.getInstance().syncDownloadBucketInfo(bucketId, imContext)?.toModel()
    }

    override suspend fun getRemoteBucketInfo(bucketId: String?): IMBucketInfoModel? {
        return STSLogic.getInstance().getRemoteBucketInfo(bucketId, imContext)?.toModel()
    }

    override suspend fun syncBucketId(): String? {
        return STSLogic.getInstance().getBucketId(imContext)
    }

    override suspend fun awsFileIsExist(objectId: String, bucketId: String): ResponseResult<Boolean> {
        // The raw result is narrowed to a Boolean: success carries the res flag, a failure keeps
        // its throwable, and any other result kind becomes a common IMException.
        val result = GetAwsObjectExists.execute(bucketId, objectId, imContext)
        return when (result) {
            is ResponseResult.Success -> {
                // A null response body is treated as "object does not exist" and is still reported
                // as Success(false).
                val value = result.value as GetAwsObjectExistsResponse?
                ResponseResult.Success(value?.res ?: false)
            }
            is ResponseResult.Failure -> ResponseResult.Failure(result.throwable)
            else -> ResponseResult.Failure(IMException.common())
        }
    }


    /**
     * Created on the first requestAwsCut call and reused by later calls.
     */
    private var okHttpClient: OkHttpClient? = null
    override suspend fun requestAwsCut(url: String): Response? {
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        val token = net.token ?: ""
        // The token header is added on every request, even when the net has no token.
        val req = Request.Builder().url(url).addHeader("token", token).build()
        if (okHttpClient == null) {
            initUploadConfig()
        }
        // execute() is OkHttp's synchronous call: it blocks the calling thread, and its
        // IOException propagates to the caller. The returned Response belongs to the caller, who
        // must close it. null is returned only if the client was not created.
        return okHttpClient?.newCall(req)?.execute()
    }

    private suspend fun initUploadConfig() {
        // Connect, write and read timeouts are all 60 seconds, so a stalled request in
        // requestAwsCut can block for up to that long on each phase.
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    override suspend fun updateFileBusinessFailed(objectId: String?, progress: Int) {
        // Looks up the business rows for this single objectId.
        val businessFiles = IMFileDownloadDbManager.getFileDownloadsByObjectIds(mutableListOf(objectId ?: ""), imContext)
        if (businessFiles.isEmpty()) {
            // With no business rows there is no update and no event.
            return
        }

        val ids = businessFiles.map {
            it.id
        }.toMutableList()

        // The given progress is written unchanged to every matched business row.
        IMFileDownloadDbManager.updateFileDownloadProgress(ids, progress, imContext)
        // The event is posted after the write, carrying the same row ids that were updated.
        imContext.nc.post(IMMessageFileDownloadEvent.create(ids))
    }

    override suspend fun updateFileBusinessSuccess(objectId: String?) {
        val businessFiles = IMFileDownloadDbManager.getFileDownloadsByObjectIds(mutableListOf(objectId ?: ""), imContext)
        if (businessFiles.isEmpty()) {
            return
        }

        val ids = businessFiles.map {
            it.id
        }.toMutableList()

        // Same flow as updateFileBusinessFailed, but the progress is fixed to the Success status
        // value.
        IMFileDownloadDbManager.updateFileDownloadProgress(ids, IMFileTransferStatus.Success.value(), imContext)
        imContext.nc.post(IMMessageFileDownloadEvent.create(ids))
    }
}
