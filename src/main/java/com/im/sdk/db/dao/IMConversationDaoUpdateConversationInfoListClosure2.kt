/*
 * Holds a nullable list of conversation results and, when invoked with a database, passes it to
 * updateConversationInfoList, substituting an empty list for null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMConversationResult

internal class IMConversationDaoUpdateConversationInfoListClosure2(
    private val list: List<IMConversationResult>?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.conversationDao().updateConversationInfoList(list.orEmpty())
    }
}
