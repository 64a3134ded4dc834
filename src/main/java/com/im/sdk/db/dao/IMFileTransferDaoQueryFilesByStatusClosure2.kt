/*
 * A suspend function object that runs the file transfer DAO's status query against whichever
 * database it is invoked with.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryFilesByStatusClosure2(
    private val statusList: List<Int>
) : suspend (InnerIMDataBase) -> List<IMFileTransferEntity>? {
    override suspend fun invoke(it: InnerIMDataBase): List<IMFileTransferEntity>? {
        return it.fileTransferDao().queryFilesByStatus(statusList)
    }
}
