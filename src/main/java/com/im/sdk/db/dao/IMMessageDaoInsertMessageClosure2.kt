/*
 * Holds one message entity and inserts it through the message DAO when invoked with a database,
 * turning any thrown Exception into a result of 0.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoInsertMessageClosure2(
    private val messageModel: IMMessageEntity
) : suspend (InnerIMDataBase) -> Long {

    override suspend fun invoke(dataBase: InnerIMDataBase): Long {
        return try {
            dataBase.messageDao().insertMessage(messageModel)
        } catch (e: Exception) {
            // The exception is printed and not rethrown, so the caller receives 0L instead of the
            // exception.
            e.printStackTrace()
            0L
        }
    }
}
