/*
 * Captures one message id and an integer status and forwards them to updateStatus on the supplied
 * database's message DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateStatusClosure2(
    private val mid: String,
    private val status: Int
) : suspend (InnerIMDataBase) -> Unit {

    override suspend operator fun invoke(p1: InnerIMDataBase) {
        p1.messageDao().updateStatus(mid, status)
    }
}
