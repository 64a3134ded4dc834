/*
 * Holds one localPath and, when invoked with a database, returns the file transfer DAO's queryFile
 * result for that path, or null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileTransferEntity

internal class IMFileTransferDaoQueryFileClosure2(
    private val localPath: String
) : suspend (InnerIMDataBase) -> IMFileTransferEntity? {
    override suspend fun invoke(db: InnerIMDataBase): IMFileTransferEntity? =
        db.fileTransferDao().queryFile(localPath)
}
