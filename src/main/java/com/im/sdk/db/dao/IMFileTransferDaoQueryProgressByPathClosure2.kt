/*
 * Captures a local path and returns the DAO's progress query for it as a nullable Int.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoQueryProgressByPathClosure2(
    private val localPath: String
) : suspend (InnerIMDataBase) -> Int? {
    override suspend fun invoke(it: InnerIMDataBase): Int? {
        return it.fileTransferDao().queryProgressByPath(localPath)
    }
}
