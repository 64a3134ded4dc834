/*
 * Captures object IDs, then on invocation forwards them to the DAO's wait query and returns its
 * nullable list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryFilesByWaitClosure2(
    private val objectIds: List<String>
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(it: InnerIMDataBase): List<String>? {
        return it.fileTransferDao().queryFilesByWait(objectIds)
    }
}
