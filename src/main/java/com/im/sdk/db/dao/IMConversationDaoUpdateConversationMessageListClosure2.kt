/*
 * Holds a nullable list of conversation message results and, when invoked with a database, passes
 * it to updateConversationMessageList, with null turned into an empty list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMConversationMessageResult

internal class IMConversationDaoUpdateConversationMessageListClosure2(
    private val list: List<IMConversationMessageResult>?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.conversationDao().updateConversationMessageList(list.orEmpty())
    }
}
