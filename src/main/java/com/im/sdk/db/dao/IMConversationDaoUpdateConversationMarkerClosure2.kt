/*
 * Holds a non-null list of marker results and, when invoked with a database, passes it directly to
 * the conversation DAO's updateConversationMarker without conversion.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.view.vo.IMConversationMarkerResult

internal class IMConversationDaoUpdateConversationMarkerClosure2(
    private val list: List<IMConversationMarkerResult>
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(database: InnerIMDataBase) {
        database.conversationDao().updateConversationMarker(list)
    }
}
