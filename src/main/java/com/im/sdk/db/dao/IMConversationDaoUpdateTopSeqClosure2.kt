/*
 * Stores a chat id and a top sequence, and passes both to the conversation DAO when invoked with a
 * database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新置顶序列号
 */
internal class IMConversationDaoUpdateTopSeqClosure2(
    private val chatId: String?,
    private val topSeq: Long?,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // Both values reach the DAO as given, including null.
        it.conversationDao().updateTopSeq(chatId, topSeq)
    }
}
