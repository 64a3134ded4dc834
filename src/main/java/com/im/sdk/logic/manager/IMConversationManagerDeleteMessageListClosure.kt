/*
 * Maps a list of mids to their message entities through the message DAO on the user database
 * queue, and never returns null.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMConversationManagerDeleteMessageListClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> List<IMMessageEntity> {

    /**
     * The set drops duplicate mids before the query, and a null query result becomes a new empty
     * ArrayList.
     */
    override suspend fun invoke(value: List<String>): List<IMMessageEntity> =
        imContext.userDbQueue.getIMDataBase().messageDao()
            .queryMessagesByMids(value.toMutableSet()) ?: ArrayList()
}
