/*
 * Wraps a list of IMMessageResult as a suspend function that passes the whole list to
 * updateMessageDel in a single DAO call.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMMessageResult

internal class IMMessageDaoUpdateMessageDelClosure2(
    private val messageResults: List<IMMessageResult>
) : suspend (InnerIMDataBase) -> Unit {

    override suspend operator fun invoke(p1: InnerIMDataBase) {
        p1.messageDao().updateMessageDel(messageResults)
    }
}
