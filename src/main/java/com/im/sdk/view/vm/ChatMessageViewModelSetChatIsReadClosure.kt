/*
 * Marks a chat as read, then sends one read receipt covering the message ids that setChatISRead
 * returned.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.logic.IMChatMessageImpl
import kotlinx.coroutines.CoroutineScope

internal class ChatMessageViewModelSetChatIsReadClosure(
    private val chatId: String,
    private val imContext: IMSdk.IMSDKContext,
    private val aChatId: String,
    private val imUiSetting: IMUiSetting
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val unReadMessageIds = IMMessageManager.getInstance().setChatISRead(chatId, imContext)
        // A null or empty result leaves nothing to acknowledge, so no receipt is sent.
        if (unReadMessageIds.isNullOrEmpty()) return
        // The receipt gets both ids and a new mutable list holding the returned ids.
        IMChatMessageImpl().sendReadReceiptMessage(
            aChatId,
            chatId,
            unReadMessageIds.toMutableList(),
            imContext,
            imUiSetting
        )
    }
}
