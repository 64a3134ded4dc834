/*
 * Captures a chat id and an integer read status and forwards both unchanged to
 * updateMessageReadByChatId on the given database's message DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateMessageReadByChatIdClosure2(
    private val chatId: String,
    private val readStatus: Int
) : suspend (InnerIMDataBase) -> Unit {

    override suspend operator fun invoke(p1: InnerIMDataBase) {
        p1.messageDao().updateMessageReadByChatId(chatId, readStatus)
    }
}
