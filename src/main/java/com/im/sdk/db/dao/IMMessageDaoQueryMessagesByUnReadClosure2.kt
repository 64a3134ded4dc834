/*
 * Holds a list of type codes, and invoking it with the database returns the message DAO's nullable
 * map of String keys to String values.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoQueryMessagesByUnReadClosure2(
    private val types: List<Int>
) : suspend (InnerIMDataBase) -> Map<String, String>? {
    override suspend fun invoke(it: InnerIMDataBase): Map<String, String>? {
        return it.messageDao().queryMessagesByUnRead(types)
    }
}
