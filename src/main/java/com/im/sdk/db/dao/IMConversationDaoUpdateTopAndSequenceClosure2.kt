/*
 * Stores a chat id, top flag, top time and top sequence, and writes all four through the
 * conversation DAO when invoked with a database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新会话置顶状态及置顶序列号
 */
internal class IMConversationDaoUpdateTopAndSequenceClosure2(
    private val chatId: String?,
    private val isTop: Int?,
    private val topTime: Long?,
    private val topSeq: Long?,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // The nullable values are passed on as given, with no fallback.
        it.conversationDao().updateTopAndSequence(chatId, isTop, topTime, topSeq)
    }
}
