/*
 * Stores a path and the latest progress; invoking it with a database passes both to the DAO's
 * single-path downloading progress update.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新文件下载中的进度
 * @param localPath 文件本地路径
 * @param newProgress 最新进度
 */
internal class IMFileTransferDaoUpdateFileProgressDownloadingClosure2(
    private val localPath: String,
    private val newProgress: Int,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressDownloading(localPath, newProgress)
    }
}
