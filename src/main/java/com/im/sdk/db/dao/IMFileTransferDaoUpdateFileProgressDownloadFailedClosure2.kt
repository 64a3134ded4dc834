/*
 * Stores a path and a progress value, and invoking it with a database passes both unchanged to the
 * DAO's download-failed progress update.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新下载失败的文件进度
 * @param localPath 文件本地路径
 * @param progress 新进度
 */
internal class IMFileTransferDaoUpdateFileProgressDownloadFailedClosure2(
    private val localPath: String,
    private val progress: Int,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressDownloadFailed(localPath, progress)
    }
}
