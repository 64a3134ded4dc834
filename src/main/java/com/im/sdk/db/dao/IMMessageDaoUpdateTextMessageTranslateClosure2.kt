/*
 * Captures a message id and a content string and forwards both to updateTextMessageTranslate on
 * the message DAO of the database it is invoked with.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoUpdateTextMessageTranslateClosure2(
    private val mid: String,
    private val content: String
) : suspend (InnerIMDataBase) -> Unit {

    override suspend operator fun invoke(p1: InnerIMDataBase) {
        p1.messageDao().updateTextMessageTranslate(mid, content)
    }
}
