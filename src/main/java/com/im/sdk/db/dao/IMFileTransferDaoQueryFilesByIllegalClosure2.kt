/*
 * Takes no constructor arguments; invoking it with a database returns queryFilesByIllegal, a
 * nullable list of strings.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryFilesByIllegalClosure2 : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(db: InnerIMDataBase): List<String>? {
        return db.fileTransferDao().queryFilesByIllegal()
    }
}
