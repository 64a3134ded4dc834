/*
 * Holds a chat id, mids and a status; invoking it with an InnerIMDataBase hands all three to the
 * message DAO's deleteMessagesByChatId.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoDeleteMessagesByChatIdClosure2(
    private val chatId: String,
    private val mids: List<String>,
    private val status: Int
) : suspend (InnerIMDataBase) -> Unit {

    override suspend fun invoke(dataBase: InnerIMDataBase) {
        dataBase.messageDao().deleteMessagesByChatId(chatId, mids, status)
    }
}
