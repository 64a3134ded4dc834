/*
 * Takes no arguments; invoking it returns the DAO's top file time as a nullable Long.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryTopFileTimeClosure2 : suspend (InnerIMDataBase) -> Long? {
    override suspend fun invoke(it: InnerIMDataBase): Long? {
        return it.fileTransferDao().queryTopFileTime()
    }
}
