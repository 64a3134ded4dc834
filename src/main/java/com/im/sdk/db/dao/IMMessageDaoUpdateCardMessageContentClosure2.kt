/*
 * Holds a message id and new content; each invoke passes both to updateCardMessageContent on the
 * given database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateCardMessageContentClosure2(
    private val mid: String, private val content: String
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.messageDao().updateCardMessageContent(mid, content)
    }
}
