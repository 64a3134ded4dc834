/*
 * Stores a message id and an Int status; invoke hands both to the supplied database's
 * updateDelStatus and returns Unit.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateDelStatusClosure2(
    private val mid: String, private val status: Int
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.messageDao().updateDelStatus(mid, status)
    }
}
