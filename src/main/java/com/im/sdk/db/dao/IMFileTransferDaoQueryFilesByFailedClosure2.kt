/*
 * Passes the captured objectIds to queryFilesByFailed and returns the DAO's nullable list of
 * strings unchanged.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryFilesByFailedClosure2(
    private val objectIds: List<String>
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(db: InnerIMDataBase): List<String>? {
        return db.fileTransferDao().queryFilesByFailed(objectIds)
    }
}
