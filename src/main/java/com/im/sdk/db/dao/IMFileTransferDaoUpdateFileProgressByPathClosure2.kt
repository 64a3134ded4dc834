/*
 * Stores a path and a progress value, so that invoking it with a database runs the DAO's
 * path-keyed progress update with both.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新文件进度
 * @param localPath 文件本地路径
 * @param progress 新文件进度
 */
internal class IMFileTransferDaoUpdateFileProgressByPathClosure2(
    private val localPath: String,
    private val progress: Int,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileProgressByPath(localPath, progress)
    }
}
