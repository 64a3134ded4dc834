/*
 * Invoked with a database, returns queryFileStatus for the captured localPath, with a null Int
 * passed straight through.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryFileStatusClosure2(
    private val localPath: String
) : suspend (InnerIMDataBase) -> Int? {
    override suspend fun invoke(db: InnerIMDataBase): Int? {
        return db.fileTransferDao().queryFileStatus(localPath)
    }
}
