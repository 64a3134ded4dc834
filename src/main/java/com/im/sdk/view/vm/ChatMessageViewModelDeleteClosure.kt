/*
 * Runs as a suspend block that deletes one conversation, passing the captured SDK context and
 * collaborators to IMConversationManager.delete when invoked.
 */
package com.im.sdk.view.vm

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope

internal class ChatMessageViewModelDeleteClosure(
    private val conversation: IMConversationVo,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?,
    private val imDelegate: IMSdk.IMDelegate?,
    private val imUiSetting: IMUiSetting?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null chatId is passed on as an empty string rather than skipped.
        IMConversationManager.delete(conversation.chatId ?: "", imContext, oss, imDelegate, imUiSetting)
    }
}
