/*
 * Captures a chat id and a possibly null avatar, then forwards both to the group-avatar DAO update
 * when invoked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateGroupAvatarClosure2(
    private val chatId: String,
    private val avatar: String?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateGroupAvatar(chatId, avatar)
    }
}
