/*
 * Suspend function object that hands the held group conversation list to the DAO's
 * insert-or-replace call.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoInsertOrReplaceGroupConversationsClosure2(
    private val conversationEntities: List<IMConversationEntity>?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // A null list becomes an empty list instead of skipping the call.
        it.conversationDao().insertOrReplaceGroupConversations(conversationEntities.orEmpty())
    }
}
