/*
 * Looks up conversation entities for a list of id strings through the conversation DAO on the user
 * database queue. A null DAO result becomes an empty list.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMConversationEntity

internal class IMConversationManagerGetConversationConversationListClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> List<IMConversationEntity> {

    /**
     * The ids are passed as a set, so duplicates in the input are queried once.
     */
    override suspend fun invoke(value: List<String>): List<IMConversationEntity> =
        imContext.userDbQueue.getIMDataBase()
            .conversationDao().queryConversationList(value.toMutableSet()) ?: ArrayList()
}
