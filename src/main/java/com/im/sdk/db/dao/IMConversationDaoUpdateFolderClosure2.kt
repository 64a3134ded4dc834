/*
 * Applies captured folder fields for one chat through the conversation DAO when invoked with the
 * database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateFolderClosure2(
    private val chatId: String,
    private val avatar: String,
    private val name: String,
    private val content: String
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        // The last argument is always 0 here.
        db.conversationDao().updateFolder(chatId, avatar, name, content,0)
    }
}
