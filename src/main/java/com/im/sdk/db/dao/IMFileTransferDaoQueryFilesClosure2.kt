/*
 * Keeps a list of object ids and, when invoked with a database, returns the nullable entity list
 * from the one-argument queryFiles overload for them.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryFilesClosure2(
    private val objectIds: List<String>
) : suspend (InnerIMDataBase) -> List<IMFileTransferEntity>? {
    override suspend fun invoke(db: InnerIMDataBase): List<IMFileTransferEntity>? {
        return db.fileTransferDao().queryFiles(objectIds)
    }
}
