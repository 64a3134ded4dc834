/*
 * Captures a chat id and a possibly null name, forwarding them to the DAO's name update when
 * invoked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateNameClosure2(private val chatId: String, private val name: String?) :
    suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateName(chatId, name)
    }
}
