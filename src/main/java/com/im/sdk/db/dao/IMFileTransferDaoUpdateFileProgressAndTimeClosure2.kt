package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新文件进度和更新时间
 * @param localPath 文件本地路径
 * @param progress 新的进度
 * @param timestamp 新的更新时间
 */
internal class IMFileTransferDaoUpdateFileProgressAndTimeClosure2(
    private val localPath: String,
    private val progress: Int,
    private val timestamp: Long,
) : suspend (InnerIMDataBase) -> Unit {
    /**
     * Writes progress and time in one DAO call, using values fixed when this object is built.
     */
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressAndTime(localPath, progress, timestamp)
    }
}
