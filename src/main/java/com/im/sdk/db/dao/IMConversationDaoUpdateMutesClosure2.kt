/*
 * Passes a set of chat ids and one shared mute value to a single DAO call when invoked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMConversationDaoUpdateMutesClosure2(
    private val chatId: Set<String>,
    private val isMute: Int?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateMutes(chatId, isMute)
    }
}
