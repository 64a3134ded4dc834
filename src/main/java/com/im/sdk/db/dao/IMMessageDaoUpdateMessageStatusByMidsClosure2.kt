/*
 * Captures a status code and a set of message ids and forwards them, status first, to
 * updateMessageStatusByMids when invoked.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateMessageStatusByMidsClosure2(
    private val status: Int,
    private val mids: Set<String>
) : suspend (InnerIMDataBase) -> Unit {

    override suspend operator fun invoke(p1: InnerIMDataBase) {
        p1.messageDao().updateMessageStatusByMids(status, mids)
    }
}
