/*
 * A suspend function object that upserts its stored download records into whichever database it is
 * invoked with.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMFileDownloadEntity

/**
 * 在给定数据库上写入或更新构造时传入的下载记录
 */
internal class IMFileDownloadDaoUpsertClosure2(
    private val results: List<IMFileDownloadEntity?>?,
) : suspend (InnerIMDataBase) -> Unit {

    /**
     * The null list and null entries are dropped first, so upsert may get an empty list.
     */
    override suspend fun invoke(database: InnerIMDataBase) {
        database.fileDownloadDao().upsert(results.orEmpty().filterNotNull())
    }
}
