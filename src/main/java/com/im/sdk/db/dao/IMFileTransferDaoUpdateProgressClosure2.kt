/*
 * Suspending function object that holds a list of transfer results and hands the whole list to the
 * file-transfer DAO's updateProgress on invoke.
 */
package com.im.sdk.db.dao

import com.im.common.oss.db.model.result.FileTransferResult
import com.im.sdk.db.InnerIMDataBase

/**
 * 更新文件进度
 */
internal class IMFileTransferDaoUpdateProgressClosure2(
    private val list: List<FileTransferResult>
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.fileTransferDao().updateProgress(list)
    }
}
