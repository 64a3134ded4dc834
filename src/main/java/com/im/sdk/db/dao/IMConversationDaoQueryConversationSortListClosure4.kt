/*
 * Stateless suspend function object that calls queryConversationSortList with no arguments, so no
 * chat-id filter is applied; each invocation repeats the DAO call on the database passed in.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationDaoQueryConversationSortListClosure4 :
    suspend (InnerIMDataBase) -> List<IMConversationEntity>? {
    override suspend fun invoke(database: InnerIMDataBase): List<IMConversationEntity>? {
        return database.conversationDao().queryConversationSortList()
    }
}
