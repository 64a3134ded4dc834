/*
 * Holds a list of message entities and, when invoked with a database, passes the whole list to the
 * message DAO's insertMessages in one call.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoInsertMessagesClosure2(
    private val messageEntities: List<IMMessageEntity>
) : suspend (InnerIMDataBase) -> Unit {

    override suspend fun invoke(dataBase: InnerIMDataBase) {
        dataBase.messageDao().insertMessages(messageEntities)
    }
}
