/*
 * Keeps a path list by reference plus one progress value, and on invocation with a database passes
 * both to the DAO's list overload of the downloading update.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoUpdateFileProgressDownloadingClosure4(
    private val localPaths: MutableList<String>,
    private val progress: Int,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressDownloading(localPaths, progress)
    }
}
