/*
 * Keeps a list of basic-info results and upserts it through the conversation DAO when invoked with
 * a database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMConversationBasicInfoResult

/**
 * 更新会话基本信息
 */
internal class IMConversationDaoUpsertConversationBasicInfoClosure2(
    private val list: List<IMConversationBasicInfoResult>,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // The list is non-null by its type, so no empty fallback is needed.
        it.conversationDao().upsertConversationBasicInfo(list)
    }
}
