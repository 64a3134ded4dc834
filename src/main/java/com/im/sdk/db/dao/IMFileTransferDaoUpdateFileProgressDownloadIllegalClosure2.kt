/*
 * Stores only a path; invoking it with a database runs the DAO's illegal-download update for that
 * path, passing no progress.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoUpdateFileProgressDownloadIllegalClosure2(
    private val localPath: String,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressDownloadIllegal(localPath)
    }
}
