/*
 * Stores a message id and display time and, when invoked with an InnerIMDataBase, passes both to
 * that database's updateDisplayTime.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateDisplayTimeClosure2(
    private val mid: String,
    private val displayTime: Long
) : suspend (InnerIMDataBase) -> Unit {

    override suspend operator fun invoke(p1: InnerIMDataBase) {
        p1.messageDao().updateDisplayTime(mid, displayTime)
    }
}
