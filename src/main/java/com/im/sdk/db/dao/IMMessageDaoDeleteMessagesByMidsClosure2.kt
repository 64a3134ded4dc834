/*
 * Stores a set of mids and a status and forwards them to the message DAO's deleteMessagesByMids
 * when invoked with a database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoDeleteMessagesByMidsClosure2(
    private val mids: Set<String>,
    private val status: Int
) : suspend (InnerIMDataBase) -> Unit {

    override suspend fun invoke(dataBase: InnerIMDataBase) {
        dataBase.messageDao().deleteMessagesByMids(mids, status)
    }
}
