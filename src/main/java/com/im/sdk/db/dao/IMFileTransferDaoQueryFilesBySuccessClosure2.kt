/*
 * Holds object IDs and, when invoked with a database, returns the DAO's success lookup for them
 * unchanged, possibly null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryFilesBySuccessClosure2(
    private val objectIds: List<String>
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(it: InnerIMDataBase): List<String>? {
        return it.fileTransferDao().queryFilesBySuccess(objectIds)
    }
}
