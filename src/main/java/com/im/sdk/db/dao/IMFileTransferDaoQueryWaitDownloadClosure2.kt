/*
 * Captures a count; on invocation it forwards that count to the DAO's wait-download query and
 * returns the resulting entity list or null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryWaitDownloadClosure2(
    private val count: Int
) : suspend (InnerIMDataBase) -> List<IMFileTransferEntity>? {
    override suspend fun invoke(it: InnerIMDataBase): List<IMFileTransferEntity>? {
        return it.fileTransferDao().queryWaitDownload(count)
    }
}
