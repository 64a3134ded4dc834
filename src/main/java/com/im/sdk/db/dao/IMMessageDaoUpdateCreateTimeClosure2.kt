/*
 * Captures a message id and a Long time, and invoking it with a database calls updateCreateTime
 * with both values.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateCreateTimeClosure2(
    private val mid: String, private val createTime: Long
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.messageDao().updateCreateTime(mid, createTime)
    }
}
