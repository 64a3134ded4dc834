/*
 * Wraps IMConversationApiManager.onReceivedMessages as a suspend function of a CoroutineScope,
 * passing the message list, delegate and context unchanged; the scope argument is not used.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.model.IMMessageEntity
import kotlinx.coroutines.CoroutineScope

internal class IMConversationApiManagerSaveOrUpdateConversationsClosure2x1(private val messageList: List<IMMessageEntity>?, private val delegate: IMSdk.IMDelegate?, private val imContext: IMSdk.IMSDKContext) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        IMConversationApiManager.onReceivedMessages(messageList, delegate, imContext)
    }
}
