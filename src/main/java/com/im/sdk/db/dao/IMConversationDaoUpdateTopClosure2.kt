/*
 * Holds a chat id, top flag and top time, and passes them to the conversation DAO once invoked
 * with a database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 更新会话置顶状态
 */
internal class IMConversationDaoUpdateTopClosure2(
    private val chatId: String?,
    private val isTop: Int?,
    private val topTime: Long?,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // No top sequence is passed in this call.
        it.conversationDao().updateTop(chatId, isTop, topTime)
    }
}
