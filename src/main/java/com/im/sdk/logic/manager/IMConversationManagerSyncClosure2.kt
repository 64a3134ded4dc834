/*
 * Forwards the messages to be inserted and the chat ids to
 * IMConversationApiManager.saveOrUpdateConversations, skipping the call when the message list is
 * empty.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.model.IMMessageEntity

internal class IMConversationManagerSyncClosure2(
    private val needInsertMessages: List<IMMessageEntity>?,
    private val chatIds: Set<String>,
    private val imContext: IMSdk.IMSDKContext,
    private val delegate: IMSdk.IMDelegate?
) : suspend () -> Unit {

    override suspend fun invoke() {
        // A null list fails this check, so null still reaches saveOrUpdateConversations. Only a
        // non-null empty list returns early.
        if (needInsertMessages?.isEmpty() == true) return
        IMConversationApiManager.saveOrUpdateConversations(
            needInsertMessages,
            chatIds,
            imContext,
            delegate
        )
    }
}
