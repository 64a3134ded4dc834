/*
 * Hides a conversation in four steps. It marks the conversation's messages as read and sends read
 * receipts for any messages that call returns. It then hides the conversation's draft, and finally
 * hides the conversation at its last message id.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMMessageDraftManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.logic.IMChatMessageImpl
import com.im.sdk.view.vo.IMConversationVo

import kotlinx.coroutines.CoroutineScope

//隐藏会话
internal class ChatMessageViewModelHideClosure(
    private val conversation: IMConversationVo,
    private val imContext: IMSdk.IMSDKContext,
    private val imUiSetting: IMUiSetting
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val needCheckList =
            IMMessageManager.instance.setChatISRead(
                conversation.chatId ?: "", imContext
            )
        // Receipts are sent only when the returned list is non-null and non-empty. A null chatId
        // is passed as an empty string to every call here.
        if (!needCheckList.isNullOrEmpty()) {
            IMChatMessageImpl().sendReadReceiptMessage(
                conversation.aChatId,
                conversation.chatId ?: "",
                needCheckList.toMutableList(), imContext, imUiSetting
            )
        }

        // The conversation's lastMid is passed as the version time to setConversationHide.
        val versionTime = conversation.lastMid
        //需要判断草稿，并且清除掉草稿内容
        IMMessageDraftManager.getInstance1().setDraftMessageHide(
            conversation.chatId ?: "",
            imContext
        )
        IMConversationManager.setConversationHide(
            conversation.chatId ?: "", versionTime, imContext
        )
    }
}
