/*
 * Stores a path and an integer tag; invoking it with a database passes both unchanged to the DAO's
 * path-keyed tag update.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新文件标签
 * @param localPath 文件本地路径
 * @param tag 新标签
 */
internal class IMFileTransferDaoUpdateFileTagByPathClosure2(
    private val localPath: String,
    private val tag: Int,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.fileTransferDao().updateFileTagByPath(localPath, tag)
    }
}
