/*
 * Captures a retry count and an object ID and, when invoked, passes them in that order to the
 * DAO's retry-count update, returning nothing.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoUpdateFileDownloadRetryCountClosure2(
    private val retryCount: Int,
    private val objectId: String
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileDownloadRetryCount(retryCount, objectId)
    }
}
