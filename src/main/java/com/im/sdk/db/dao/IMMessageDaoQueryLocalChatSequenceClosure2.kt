/*
 * Looks up one chat's entity through queryLocalChatSequence on invoke; a null result comes back as
 * null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryLocalChatSequenceClosure2(
    private val chatId: String,
) : suspend (InnerIMDataBase) -> IMMessageEntity? {
    override suspend fun invoke(database: InnerIMDataBase): IMMessageEntity? {
        return database.messageDao().queryLocalChatSequence(chatId)
    }
}
