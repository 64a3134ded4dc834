/*
 * Toggles a conversation's mute setting by sending the opposite of its current isMute flag to
 * IMConversationManager.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.view.vo.IMConversationVo

import kotlinx.coroutines.CoroutineScope

//设置/取消会话的静音
internal class ChatMessageViewModelMuteClosure(
    private val conversation: IMConversationVo,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Currently muted gives 0 and currently unmuted gives 1, so the update requests the
        // flipped state.
        val isMute = if (conversation.isMute) {
            0
        } else {
            1
        }
        IMConversationManager.updateMute(
            conversation.chatId ?: "",
            isMute, imContext
        )
    }
}
