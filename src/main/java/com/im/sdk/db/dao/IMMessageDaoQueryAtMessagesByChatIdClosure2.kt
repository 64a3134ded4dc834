/*
 * Forwards chat id and atTypes to queryAtMessagesByChatId and returns its nullable Int unchanged.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryAtMessagesByChatIdClosure2(
    private val chatId: String,
    private val atTypes: List<Int>,
) : suspend (InnerIMDataBase) -> Int? {
    override suspend fun invoke(database: InnerIMDataBase): Int? {
        return database.messageDao().queryAtMessagesByChatId(chatId, atTypes)
    }
}
