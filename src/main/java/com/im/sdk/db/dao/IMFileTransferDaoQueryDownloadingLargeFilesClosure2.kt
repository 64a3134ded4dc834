/*
 * Captures a list of object ids at construction; each time it is invoked with a database, it
 * passes that same list to queryDownloadingLargeFiles and returns the nullable list as is.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryDownloadingLargeFilesClosure2(
    private val objectIds: List<String>
) : suspend (InnerIMDataBase) -> List<IMFileTransferEntity>? {
    override suspend fun invoke(db: InnerIMDataBase): List<IMFileTransferEntity>? =
        db.fileTransferDao().queryDownloadingLargeFiles(objectIds)
}
