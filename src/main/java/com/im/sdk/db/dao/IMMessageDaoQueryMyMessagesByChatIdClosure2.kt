/*
 * Holds a chat id, a uid and a sequence, and invoking it with the database forwards all three, in
 * that order, to the message DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoQueryMyMessagesByChatIdClosure2(
    private val chatId: String,
    private val uid: String,
    private val sequence: Long
) : suspend (InnerIMDataBase) -> List<IMMessageEntity?> {
    /**
     * The list itself is non-null, but any of its elements may be null, so callers must check each
     * entry.
     */
    override suspend fun invoke(it: InnerIMDataBase): List<IMMessageEntity?> {
        return it.messageDao().queryMyMessagesByChatId(chatId, uid, sequence)
    }
}
