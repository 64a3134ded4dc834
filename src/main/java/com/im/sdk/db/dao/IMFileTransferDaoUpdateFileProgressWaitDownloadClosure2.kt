/*
 * Takes no arguments; invoking it with a database runs the overload of the DAO's wait-download
 * update that takes no ids.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新文件进度为等待下载中的状态
 */
internal class IMFileTransferDaoUpdateFileProgressWaitDownloadClosure2 : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressWaitDownload()
    }
}
