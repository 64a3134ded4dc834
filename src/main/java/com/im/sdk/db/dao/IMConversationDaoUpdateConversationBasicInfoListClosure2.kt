/*
 * Holds a nullable list of basic-info results and, when invoked with a database, passes it to the
 * conversation DAO's updateConversationBasicInfoList, with null replaced by an empty list.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMConversationBasicInfoResult

internal class IMConversationDaoUpdateConversationBasicInfoListClosure2(
    private val conversationResults: List<IMConversationBasicInfoResult>?
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.conversationDao().updateConversationBasicInfoList(conversationResults.orEmpty())
    }
}
