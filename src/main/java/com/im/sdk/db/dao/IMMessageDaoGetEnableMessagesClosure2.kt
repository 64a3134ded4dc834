/*
 * Takes no arguments; invoking it with a database returns whatever the message DAO's
 * getEnableMessages yields, which the type allows to be null.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageDaoGetEnableMessagesClosure2 : suspend (InnerIMDataBase) -> List<IMMessageEntity>? {

    override suspend fun invoke(dataBase: InnerIMDataBase): List<IMMessageEntity>? {
        return dataBase.messageDao().getEnableMessages()
    }
}
