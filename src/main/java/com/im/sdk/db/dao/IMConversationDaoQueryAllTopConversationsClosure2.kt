/*
 * Stateless suspend function object that, once handed the database, returns the DAO's
 * queryAllTopConversations result as a nullable list of conversation entities.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoQueryAllTopConversationsClosure2 :
    suspend (InnerIMDataBase) -> List<IMConversationEntity>? {
    override suspend fun invoke(it: InnerIMDataBase): List<IMConversationEntity>? {
        return it.conversationDao().queryAllTopConversations();
    }
}
