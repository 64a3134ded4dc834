/*
 * Keeps an id list by reference, so edits made before invocation reach the DAO's id-list
 * wait-download update.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoUpdateFileProgressWaitDownloadClosure4(
    private val objectIds: MutableList<String>,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressWaitDownload(objectIds)
    }
}
