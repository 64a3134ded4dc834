/*
 * Suspend function object that, once handed the database, clears conversations for the held
 * chat-id set; a null set is passed on as is.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoClearConversationByChatIdsClosure2(
    private val chatIds: Set<String>?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        it.conversationDao().clearConversationByChatIds(chatIds)
    }
}
