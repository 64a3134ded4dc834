/*
 * Wraps a nullable list of avatar results and hands it to the conversation DAO's avatar upsert
 * when invoked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMConversationAvatarResult

/**
 * 更新头像
 */
internal class IMConversationDaoUpsertAvatarClosure2(
    private val result: List<IMConversationAvatarResult>?,
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(it: InnerIMDataBase) {
        // orEmpty turns a null list into an empty one, so the DAO never receives null.
        it.conversationDao().upsertAvatar(result.orEmpty())
    }
}
