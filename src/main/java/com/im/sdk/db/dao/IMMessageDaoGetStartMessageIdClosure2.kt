/*
 * Invoked with a database, returns the Long from the message DAO's getStartMessageId without
 * change.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoGetStartMessageIdClosure2 : suspend (InnerIMDataBase) -> Long {

    override suspend fun invoke(dataBase: InnerIMDataBase): Long {
        return dataBase.messageDao().getStartMessageId()
    }
}
