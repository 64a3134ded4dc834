/*
 * Captures a message id and a nullable sequence, and invoking it passes both to the message DAO's
 * updateSequence, including a null sequence.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateSequenceClosure2(
    private val mid: String,
    private val sequence: Long?
) : suspend (InnerIMDataBase) -> Unit {

    override suspend operator fun invoke(p1: InnerIMDataBase) {
        p1.messageDao().updateSequence(mid, sequence)
    }

}
