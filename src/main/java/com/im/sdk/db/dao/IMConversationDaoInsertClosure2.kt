/*
 * Suspend function object that inserts the held conversation entities through the database's
 * conversation DAO and returns its list of Long results.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoInsertClosure2(
    private val conversationEntities: List<IMConversationEntity>?
) : suspend (InnerIMDataBase) -> List<Long> {
    override suspend fun invoke(it: InnerIMDataBase): List<Long> {
        // A null list is sent as an empty list.
        return it.conversationDao().insert(conversationEntities.orEmpty())
    }
}
