/*
 * Captures one chat id plus a list of message types; invoking it with a database passes both to
 * queryUnReadConversationMessagesByChatId and returns the map of strings, possibly null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryUnReadConversationMessagesByChatIdClosure2(
    private val chatId: String, private val types: List<Int>
) : suspend (InnerIMDataBase) -> Map<String, String>? {
    override suspend fun invoke(database: InnerIMDataBase): Map<String, String>? =
        database.messageDao().queryUnReadConversationMessagesByChatId(
            chatId, types
        )
}
