/*
 * Keeps a chat id, uid, mids and status, and on invocation passes all four, in that order, to the
 * message DAO's deleteMyMessagesByChatId.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoDeleteMyMessagesByChatIdClosure2(
    private val chatId: String,
    private val uid: String,
    private val mids: List<String>,
    private val status: Int
) : suspend (InnerIMDataBase) -> Unit {

    override suspend fun invoke(dataBase: InnerIMDataBase) {
        dataBase.messageDao().deleteMyMessagesByChatId(chatId, uid, mids, status)
    }
}
