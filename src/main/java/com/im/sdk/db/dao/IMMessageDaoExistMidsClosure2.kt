/*
 * Given a database, passes the stored mids to the message DAO's existMids and returns its list of
 * nullable strings as is.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoExistMidsClosure2(
    private val mids: List<String>
) : suspend (InnerIMDataBase) -> List<String?> {

    override suspend fun invoke(dataBase: InnerIMDataBase): List<String?> {
        return dataBase.messageDao().existMids(mids)
    }
}
