/*
 * Forwards a captured chat id and mute value, both nullable, to the conversation DAO when invoked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateMuteClosure2(
    private val chatId: String?,
    private val isMute: Int?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateMute(chatId, isMute)
    }
}
