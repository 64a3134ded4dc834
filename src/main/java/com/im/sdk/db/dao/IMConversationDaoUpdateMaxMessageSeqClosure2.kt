/*
 * Captures a chat id and a possibly null max sequence, passing both to the DAO when invoked with
 * the database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateMaxMessageSeqClosure2(
    private val chatId: String,
    private val maxSeq: Long?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateMaxMessageSeq(chatId, maxSeq)
    }
}
