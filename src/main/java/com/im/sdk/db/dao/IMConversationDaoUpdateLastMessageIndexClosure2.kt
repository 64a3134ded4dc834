/*
 * Defers updating one chat's last message index and hide sequence; invoking it with the database
 * forwards both, either possibly null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateLastMessageIndexClosure2(
    private val chatId: String,
    private val lastMessageIndex: Long?,
    private val hideSequence: Long?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateLastMessageIndex(chatId, lastMessageIndex,hideSequence)
    }
}
