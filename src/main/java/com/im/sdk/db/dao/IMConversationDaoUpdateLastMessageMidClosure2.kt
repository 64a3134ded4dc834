/*
 * Stores a chat's last message id with its max index and sequence, forwarding all three to the DAO
 * when invoked with the database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateLastMessageMidClosure2(
    private val chatId: String,
    private val lastMid: String?,
    private val maxMessageIndex: Long?,
    private val maxMessageSequence: Long?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateLastMessageMid(chatId, lastMid,maxMessageIndex, maxMessageSequence)
    }
}
