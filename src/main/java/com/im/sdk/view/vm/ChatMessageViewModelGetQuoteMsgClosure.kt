/*
 * Resolves a quoted message's stored index and uses it as the shared anchor for a top load and a
 * bottom load through the view model's messageInterface, emitting their concatenation once.
 */
package com.im.sdk.view.vm

import androidx.lifecycle.LiveDataScope
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.ChatView
import com.im.sdk.view.vo.IMMessageVo

/**
 * Loads the messages above and below the quoted message and emits
 * (count above, combined list, count below).
 */
internal class ChatMessageViewModelGetQuoteMsgClosure(
    private val mid: String,
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: ChatMessageViewModel,
    private val chatId: String,
    private val uiSetting: IMUiSetting?,
    private val delegate: ChatView.ChatDelegate?
) : suspend (LiveDataScope<Triple<Int, List<IMMessageVo>, Int>>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<Triple<Int, List<IMMessageVo>, Int>>) {
        // A mid with no stored index yields Long.MAX_VALUE as the anchor for both loads.
        val index = IMMessageManager.getInstance().queryMessageIndexByMid(mid, imContext) ?: Long.MAX_VALUE
        val messageList = viewModel.messageInterface.loadMoreMessagesFromTop(
            index,
            chatId,
            imContext,
            uiSetting,
            delegate
        ).toMutableList()
        // Read before appending, so it marks where the bottom part starts; e.g. 12 above and 8
        // below give a 20-item list with moveTo 12.
        val moveTo = messageList.size
        val list = viewModel.messageInterface.loadMoreMessagesFromBottomHaveMe(
            index,
            chatId,
            imContext,
            uiSetting,
            delegate
        )

        messageList.addAll(list)
        scope.emit(Triple(moveTo, messageList, list.size))
    }
}
