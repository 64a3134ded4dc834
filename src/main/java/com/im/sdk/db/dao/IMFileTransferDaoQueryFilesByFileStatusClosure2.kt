/*
 * Captures a list of status codes and, on each invocation, hands it to queryFilesByFileStatus on
 * the given database's file transfer DAO, returning that nullable entity list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryFilesByFileStatusClosure2(
    private val fileStatusList: List<Int>
) : suspend (InnerIMDataBase) -> List<IMFileTransferEntity>? {
    override suspend fun invoke(db: InnerIMDataBase): List<IMFileTransferEntity>? {
        return db.fileTransferDao().queryFilesByFileStatus(fileStatusList)
    }
}
