/*
 * Stores and reads file-transfer records by wrapping each operation in a named DBQueueTask and
 * passing it to en, together with the queue given to the constructor. Inside each task, the lambda
 * receives the InnerIMDataBase and calls the method of the same name on its fileTransferDao().
 * This class adds no SQL, filtering or state of its own. Query methods return whatever en yields
 * for the task, typed as nullable, while update and delete methods discard it. Labels include the
 * localPath or objectId where one is given, so tasks for different files carry different labels.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.common.oss.db.model.result.FileTransferResult
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

/**
 * 文件传输状态表Dao
 */
internal class IMFileTransferDao(private val queue: DBQueue<InnerIMDataBase>) {

    /**
     * 删除记录
     */
    suspend fun delete(localPaths: List<String>?) {
        // The label is fixed and carries no paths, so every batch delete has the same label; the
        // list, which may be null, goes to the inner DAO unchanged.
        en(queue, DBQueueTask("IMFileTransferDao_delete") {
            it.fileTransferDao().delete(localPaths)
        })
    }

    /**
     * Single-path form. A null localPath is still passed through, and string interpolation makes
     * the label read "...Downloading + null".
     */
    suspend fun updateFileProgressDownloading(localPath: String?, newProgress: Int) {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileProgressDownloading + $localPath") {
            it.fileTransferDao().updateFileProgressDownloading(localPath, newProgress)
        })
    }

    /**
     * List overload of the method above. One progress value is given with the whole list, and the
     * label carries no paths.
     */
    suspend fun updateFileProgressDownloading(localPaths: List<String>?, progress: Int) {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileProgressDownloadingList") {
            it.fileTransferDao().updateFileProgressDownloading(localPaths, progress)
        })
    }

    /**
     * Takes no progress argument, unlike the failed variant below, so any progress value written
     * for this state is decided by the inner DAO.
     */
    suspend fun updateFileProgressDownloadIllegal(localPath: String?) {
        en(
            queue,
            DBQueueTask("IMFileTransferDao_updateFileProgressDownloadIllegal + $localPath") {
                it.fileTransferDao().updateFileProgressDownloadIllegal(localPath)
            })
    }

    /**
     * Forwards both the path and the caller's progress value in the same task.
     */
    suspend fun updateFileProgressDownloadFailed(localPath: String?, progress: Int) {
        en(
            queue,
            DBQueueTask("IMFileTransferDao_updateFileProgressDownloadFailed + $localPath") {
                it.fileTransferDao().updateFileProgressDownloadFailed(
                    localPath,
                    progress
                )
            })
    }

    /**
     * Hands the whole FileTransferResult list to a single task, so a batch takes one queue entry
     * rather than one per result.
     */
    suspend fun updateProgress(list: List<FileTransferResult>) {
        en(queue, DBQueueTask("IMFileTransferDao_updateProgressList") {
            it.fileTransferDao().updateProgress(list)
        })
    }

    /**
     * The no-argument form applies to whatever rows the inner DAO selects; the overload below
     * passes objectIds to narrow that.
     */
    suspend fun updateFileProgressWaitDownload() {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileProgressWaitDownload") {
            it.fileTransferDao().updateFileProgressWaitDownload()
        })
    }

    suspend fun updateFileProgressWaitDownload(objectIds: List<String>?) {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileProgressWaitDownloadList") {
            it.fileTransferDao().updateFileProgressWaitDownload(objectIds)
        })
    }

    /**
     * Kept apart from updateFileProgressWaitDownload(). Which rows change and how is decided
     * entirely by the inner DAO method.
     */
    suspend fun updateFileProgressWaitDownloadByInit() {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileProgressWaitDownloadByInit") {
            it.fileTransferDao().updateFileProgressWaitDownloadByInit()
        })
    }

    /**
     * Returns the Long produced by the inner insert through en. It returns null when the entity
     * argument is null.
     */
    suspend fun insertFileProgress(IMFileTransferModel: IMFileTransferEntity?): Long? {
        return en(
            queue,
            DBQueueTask("IMFileTransferDao_insertFileProgress + ${IMFileTransferModel?.localPath}") {
                // For a null model the safe call skips the inner DAO, so no insert is made and the
                // task's result is null.
                IMFileTransferModel?.let { m -> it.fileTransferDao().insertFileProgress(m) }
            })
    }

    suspend fun updateFileProgressByPath(localPath: String?, progress: Int) {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileProgressByPath + $localPath") {
            it.fileTransferDao().updateFileProgressByPath(localPath, progress)
        })
    }

    /**
     * Sends progress and timestamp in one queued task rather than as separate calls to
     * updateFileProgressByPath and updateFileTimeByPath.
     */
    suspend fun updateFileProgressAndTime(localPath: String?, progress: Int, timestamp: Long) {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileProgressAndTime + $localPath") {
            it.fileTransferDao().updateFileProgressAndTime(localPath, progress, timestamp)
        })
    }

    suspend fun updateFileTagByPath(localPath: String?, tag: Int) {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileTagByPath + $localPath") {
            it.fileTransferDao().updateFileTagByPath(localPath, tag)
        })
    }

    /**
     * count is not checked here, so zero or negative values reach the inner query as given; the
     * same holds for queryMinTimeDownload.
     */
    suspend fun queryMaxTimeDownload(count: Int): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryMaxTimeDownload") {
            it.fileTransferDao().queryMaxTimeDownload(count)
        })
    }

    suspend fun queryMinTimeDownload(count: Int): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryMinTimeDownload") {
            it.fileTransferDao().queryMinTimeDownload(count)
        })
    }

    /**
     * The Int? is whatever en returns for the task; this wrapper gives no meaning of its own to
     * null.
     */
    suspend fun queryProgressByPath(localPath: String?): Int? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryProgressByPath + $localPath") {
            it.fileTransferDao().queryProgressByPath(localPath)
        })
    }

    suspend fun queryWaitDownload(count: Int): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryWaitDownload") {
            it.fileTransferDao().queryWaitDownload(count)
        })
    }

    suspend fun queryFileStatus(localPath: String?): Int? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFileStatus + $localPath") {
            it.fileTransferDao().queryFileStatus(localPath)
        })
    }

    /**
     * This method and queryFilesByStatus below both take a List<Int> but call differently named
     * inner methods. This wrapper does not relate the two.
     */
    suspend fun queryFilesByFileStatus(fileStatusList: List<Int>): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFilesByFileStatus") {
            it.fileTransferDao().queryFilesByFileStatus(fileStatusList)
        })
    }

    /**
     * Returns a List<String> from the inner DAO rather than entities, as do the two wait and
     * failed siblings below.
     */
    suspend fun queryFilesBySuccess(objectIds: List<String>?): List<String>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFilesBySuccess") {
            it.fileTransferDao().queryFilesBySuccess(objectIds)
        })
    }

    suspend fun queryFilesByFailed(objectIds: List<String>?): List<String>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFilesByFailed") {
            it.fileTransferDao().queryFilesByFailed(objectIds)
        })
    }

    suspend fun queryFilesByWait(objectIds: List<String>?): List<String>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFilesByWait") {
            it.fileTransferDao().queryFilesByWait(objectIds)
        })
    }

    /**
     * Unlike the three siblings above, it takes no objectIds.
     */
    suspend fun queryFilesByIllegal(): List<String>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFilesByIllegal") {
            it.fileTransferDao().queryFilesByIllegal()
        })
    }

    suspend fun queryFile(localPath: String?): IMFileTransferEntity? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFile + $localPath") {
            it.fileTransferDao().queryFile(localPath)
        })
    }

    suspend fun queryDownloadingFiles(): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryDownloadingFiles") {
            it.fileTransferDao().queryDownloadingFiles()
        })
    }

    /**
     * objectIds is non-null here, unlike queryFiles, so callers must pass a list, even an empty
     * one.
     */
    suspend fun queryDownloadingLargeFiles(objectIds: List<String>): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryDownloadingLargeFiles") {
            it.fileTransferDao().queryDownloadingLargeFiles(objectIds)
        })
    }

    suspend fun queryWaitFiles(type: Int, count: Int): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryWaitFiles") {
            it.fileTransferDao().queryWaitFiles(type, count)
        })
    }

    suspend fun queryFiles(objectIds: List<String>?): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFiles") {
            it.fileTransferDao().queryFiles(objectIds)
        })
    }

    /**
     * Shares the label "IMFileTransferDao_queryFiles" with the overload above, so the label alone
     * does not show whether a type was given.
     */
    suspend fun queryFiles(type: Int, objectIds: List<String>?): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFiles") {
            it.fileTransferDao().queryFiles(type, objectIds)
        })
    }

    /**
     * The Long? from en is passed back as is; queryBottomFileTime below works the same way.
     */
    suspend fun queryTopFileTime(): Long? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryTopFileTime") {
            it.fileTransferDao().queryTopFileTime()
        })
    }

    suspend fun queryBottomFileTime(): Long? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryBottomFileTime") {
            it.fileTransferDao().queryBottomFileTime()
        })
    }

    suspend fun queryFilesByStatus(statusList: List<Int>): List<IMFileTransferEntity>? {
        return en(queue, DBQueueTask("IMFileTransferDao_queryFilesByStatus") {
            it.fileTransferDao().queryFilesByStatus(statusList)
        })
    }

    /**
     * Changes only the timestamp. Use updateFileProgressAndTime when progress must be sent in the
     * same task.
     */
    suspend fun updateFileTimeByPath(localPath: String?, timestamp: Long) {
        en(queue, DBQueueTask("IMFileTransferDao_updateFileTimeByPath + $localPath") {
            it.fileTransferDao().updateFileTimeByPath(localPath, timestamp)
        })
    }

    /**
     * 更新文件下载重试次数(单文件)
     */
    suspend fun updateFileDownloadRetryCount(retryCount: Int, objectId: String) {
        // The argument order is retryCount then objectId. The label is keyed by objectId, where
        // the path-based updates use localPath.
        en(queue, DBQueueTask("IMFileTransferDao_updateFileDownloadRetryCount + $objectId") {
            it.fileTransferDao().updateFileDownloadRetryCount(retryCount, objectId)
        })
    }

    /**
     * Takes no arguments, so the inner DAO method alone decides which rows are deleted; the label
     * carries no identifiers.
     */
    suspend fun deleteWaitAndDownloading() {
        en(queue, DBQueueTask("IMFileTransferDao_deleteWaitAndDownloading") {
            it.fileTransferDao().deleteWaitAndDownloading()
        })
    }

}
