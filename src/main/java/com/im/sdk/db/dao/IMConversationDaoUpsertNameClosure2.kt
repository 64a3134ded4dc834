/*
 * Wraps a nullable list of name results and upserts it through the conversation DAO when invoked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMConversationNameResult

/**
 * 更新姓名
 */
internal class IMConversationDaoUpsertNameClosure2(
    private val result: List<IMConversationNameResult>?,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // orEmpty turns a null list into an empty one before the call.
        it.conversationDao().upsertName(result.orEmpty())
    }
}
