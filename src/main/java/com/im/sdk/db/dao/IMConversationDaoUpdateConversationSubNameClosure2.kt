/*
 * Captures a list of sub-name results and, when invoked with the database, passes it to the
 * conversation DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.view.vo.IMConversationSubNameResult

internal class IMConversationDaoUpdateConversationSubNameClosure2(
    private val list:List<IMConversationSubNameResult>
) : suspend (InnerIMDataBase) -> Unit {
    override suspend fun invoke(db: InnerIMDataBase) {
        db.conversationDao().updateConversationSubName(list)
    }
}
