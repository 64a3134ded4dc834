/*
 * Suspending function object that, when invoked with the database, passes localPath and timestamp
 * to the file-transfer DAO's updateFileTimeByPath.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 根据localPath更新 fileTime
 */
internal class IMFileTransferDaoUpdateFileTimeByPathClosure2(
    private val localPath: String,
    private val timestamp: Long
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.fileTransferDao().updateFileTimeByPath(localPath, timestamp)
    }
}
