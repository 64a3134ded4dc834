/*
 * Suspend function object that inserts the one held group conversation entity once it is handed
 * the database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoInsertGroupConversationClosure2(
    private val conversationEntity: IMConversationEntity?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // A null entity returns early, so the DAO is not called.
        it.conversationDao().insertGroupConversation(conversationEntity ?: return)
    }
}
