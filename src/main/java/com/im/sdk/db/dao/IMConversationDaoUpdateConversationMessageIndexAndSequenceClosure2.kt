/*
 * Holds a non-null list of message index results and, when invoked with a database, passes it
 * unchanged to the conversation DAO's updateConversationMessageIndexAndSequence.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMConversationMessageIndexResult

internal class IMConversationDaoUpdateConversationMessageIndexAndSequenceClosure2(
    private val list: List<IMConversationMessageIndexResult>
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.conversationDao().updateConversationMessageIndexAndSequence(list)
    }
}
