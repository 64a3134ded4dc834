/*
 * Sets the suspend contract for bucket lookup and the transfer-record bookkeeping behind file
 * downloads. Bucket info can be read, synced or fetched remotely, and an AWS object can be checked
 * for existence. Transfer records are keyed either by local path or by object id. Callers insert a
 * record, then move it through progress, waiting, downloading, failed or illegal updates. They
 * query batches of waiting files to download and delete records by path or object id. Every member
 * is suspend, so it must be called from a coroutine.
 */
package com.im.common.oss.db

import com.im.common.net.ResponseResult
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.oss.db.model.IMFileTransferModel
import com.im.common.oss.db.model.result.FileTransferResult
import okhttp3.Response

interface OSSDelegate {

    /**
     * A nullable result lets an implementation report a bucket it cannot find. The same applies to
     * the sync and remote variants below.
     */
    suspend fun getBucketInfo(bucketId: String?): IMBucketInfoModel?
    suspend fun syncBucketInfo(bucketId: String?): IMBucketInfoModel?

    suspend fun getRemoteBucketInfo(bucketId: String?): IMBucketInfoModel?
    suspend fun syncBucketId(): String?


    suspend fun awsFileIsExist(objectId: String, bucketId: String): ResponseResult<Boolean>

    /**
     * Returns the raw OkHttp Response or null. Whoever receives a non-null response must close its
     * body.
     */
    suspend fun requestAwsCut(url: String): Response?


    suspend fun updateFileProgressDownloading(localPath: String?, progress: Int)

    /**
     * Path-keyed state changes. The illegal variant takes no progress value, while the failed
     * variant keeps one.
     */
    suspend fun updateFileProgressDownloadIllegal(localPath: String?)
    suspend fun updateFileProgressDownloadFailed(localPath: String?, progress: Int)
    /**
     * Batch overload of the single-path downloading update, applying one progress value to every
     * path.
     */
    suspend fun updateFileProgressDownloading(localPaths: List<String>?, progress: Int)
    /**
     * Bulk progress update taking result objects instead of one id and one value.
     */
    suspend fun updateFileProgress(list: List<FileTransferResult>)
    suspend fun updateFileProgressWaitDownload()

    /**
     * Both no-argument wait updates act on records without a key. This one is meant for
     * initialization.
     */
    suspend fun updateFileProgressWaitDownloadByInit()

    suspend fun updateAllDownloadingFileToWait()

    /**
     * 修改下载成功时间
     * @param localPath 需要记录的路径
     * @param timestamp 下载成功时间
     */
    suspend fun updateFileTimeByPath(localPath: String?, timestamp: Long)

    /**
     * The object-id overload of the wait update. The argument is nullable, like most id lists
     * here.
     */
    suspend fun updateFileProgressWaitDownload(objectIds: List<String>?)
    suspend fun updateFileProgress(objectId: String?, progress: Int)

    /**
     * Unlike the neighbouring object-id methods, this one requires a non-null objectId.
     */
    suspend fun updateFileDownloadRetryCount(objectId: String, count: Int)
    suspend fun updateFileProgressAndTime(objectId: String?, progress: Int, timestamp: Long)
    /**
     * The nullable Long comes back from the insert. Here the parameter name differs from the
     * implementing class's, which matters for calls that use named arguments.
     */
    suspend fun insertFileProgress(transFerModel: IMFileTransferModel?): Long?
    suspend fun updateFileProgressByPath(localPath: String?, progress: Int)
    /**
     * @param count 单次可下载文件数量
     */
    suspend fun queryWaitDownload(count: Int): List<IMFileTransferModel>

    /**
     * These queries take an optional set of object ids and return plain strings rather than
     * records.
     */
    suspend fun queryFilesBySuccess(objectIds: List<String>?): List<String>
    suspend fun queryFilesByFailed(objectIds: List<String>?): List<String>
    suspend fun queryFilesByIllegal(): List<String>
    suspend fun queryFilesByWait(objectIds: List<String>?): List<String>

    /**
     * 根据path查 文件不存在返回null
     */
    suspend fun queryFile(localPath: String?): IMFileTransferModel?
    suspend fun queryFiles(objectIds: List<String>?): List<IMFileTransferModel>


    /**
     * 根据类型和业务ID查询
     */
    suspend fun queryFiles(type: Int, objectIds: List<String>?): IMFileTransferModel?

    /**
     * @param count 单次可下载文件数量
     */
    suspend fun queryWaitDownloadFiles(type: Int, count: Int): List<IMFileTransferModel>
    /**
     * Takes a non-null id list, unlike the other list queries.
     */
    suspend fun queryDownloadingLargeFiles(objectIds: List<String>): List<IMFileTransferModel>
    /**
     * The top and bottom time queries return nullable Longs, so an empty store can answer null.
     */
    suspend fun queryTopFileTime(): Long?
    suspend fun queryBottomFileTime(): Long?

    /**
     * 根据路径删除数据
     */
    suspend fun delete(localPaths: List<String>?)

    /**
     * 根据id删除数据,此处只删除需要从业务删除的
     */
    suspend fun deleteBusiness(objectIds: List<String>)

    /**
     * The business variants below take a nullable objectId, unlike the retry-count update.
     */
    suspend fun clearDisabledDownloadFile()
    suspend fun updateFileBusinessFailed(objectId: String?, progress: Int)
    suspend fun updateFileBusinessSuccess(objectId: String?)

    /**
     * Accepts a nullable model, so an implementation has to handle null.
     */
    suspend fun insertBucketInfo(bucketInfo: IMBucketInfoModel?)
}
