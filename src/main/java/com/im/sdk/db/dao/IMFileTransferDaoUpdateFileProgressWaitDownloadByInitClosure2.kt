/*
 * Takes no arguments; invoking it with a database only runs the DAO's parameterless
 * wait-download-by-init update.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMFileTransferDaoUpdateFileProgressWaitDownloadByInitClosure2 : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressWaitDownloadByInit()
    }
}
