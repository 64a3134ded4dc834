/*
 * Captures a type and a count, passing both in that order to the DAO's wait-files query and
 * returning its nullable entity list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryWaitFilesClosure2(
    private val type: Int,
    private val count: Int
) : suspend (InnerIMDataBase) -> List<IMFileTransferEntity>? {
    override suspend fun invoke(it: InnerIMDataBase): List<IMFileTransferEntity>? {
        return it.fileTransferDao().queryWaitFiles(type, count)
    }
}
