/*
 * Holds a chat id and timestamp so a later call with the database updates that conversation's
 * timestamp.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateConversationTimeStampClosure2(
    private val chatId: String,
    private val timeStamp: Long?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateConversationTimeStamp(chatId, timeStamp)
    }
}
