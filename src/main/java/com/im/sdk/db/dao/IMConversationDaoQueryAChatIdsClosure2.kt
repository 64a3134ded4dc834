/*
 * Suspend function object that calls queryAChatIds with the held list, which may be null, and
 * returns its nullable chat ids.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoQueryAChatIdsClosure2(
    private val chatIds: List<String>?
) : suspend (InnerIMDataBase) -> List<String>? {
    override suspend fun invoke(it: InnerIMDataBase): List<String>? {
        return it.conversationDao().queryAChatIds(chatIds)
    }
}
