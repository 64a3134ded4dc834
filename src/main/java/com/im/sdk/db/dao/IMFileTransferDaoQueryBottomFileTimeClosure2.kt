/*
 * A suspend function object that returns the file transfer DAO's queryBottomFileTime result, which
 * may be null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryBottomFileTimeClosure2 : suspend (InnerIMDataBase) -> Long? {
    override suspend fun invoke(db: InnerIMDataBase): Long? = db.fileTransferDao().queryBottomFileTime()
}
