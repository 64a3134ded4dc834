/*
 * Wraps one bottom paging query of the message DAO as a suspend function value that takes the
 * database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoLoadMoreMessagesFromBottomClosure2(
    private val chatId: String,
    private val lastId: Long,
    private val count: Int,
) : suspend (InnerIMDataBase) -> List<IMMessageEntity>? {
    /**
     * Returns the DAO result as is, null included.
     */
    override suspend fun invoke(database: InnerIMDataBase): List<IMMessageEntity>? {
        return database.messageDao().loadMoreMessagesFromBottom(chatId, lastId, count)
    }
}
