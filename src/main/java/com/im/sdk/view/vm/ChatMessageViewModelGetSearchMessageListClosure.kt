/*
 * Builds the full message list around a searched message for a LiveData. It resolves the message's
 * stored index and loads the older messages above it. It then loads the messages from that index
 * downward and emits both halves merged, together with the size of each half.
 */
package com.im.sdk.view.vm

import androidx.lifecycle.LiveDataScope

import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.MessageId
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.ChatView
import com.im.sdk.view.vo.IMMessageVo

//获取搜索的完整的列表数据
internal class ChatMessageViewModelGetSearchMessageListClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val amid: String,
    private val viewModel: ChatMessageViewModel,
    private val chatId: String,
    private val uiSetting: IMUiSetting?,
    private val delegate: ChatView.ChatDelegate?
) : suspend (LiveDataScope<Triple<Int, List<IMMessageVo>, Int>>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<Triple<Int, List<IMMessageVo>, Int>>) {
        val ak = getAk(imContext)
        val mid = MessageId.create(amid, ak)
        // If the index lookup returns null, Long.MAX_VALUE is used as the anchor for both loads.
        val messageIndex = IMMessageManager.instance.queryMessageIndexByMid(
            mid, imContext
        ) ?: Long.MAX_VALUE
        val topMessageList = viewModel.messageInterface.loadMoreMessagesFromTop(
            messageIndex,
            chatId,
            imContext, uiSetting, delegate
        ).toMutableList()

        // The size is read before the bottom half is appended, so it marks where the bottom part
        // starts in the merged list.
        val topSize = topMessageList.size
        val bottomList = viewModel.messageInterface.loadMoreMessagesFromBottomHaveMe(
            messageIndex,
            chatId,
            imContext, uiSetting, delegate
        )
        topMessageList.addAll(bottomList)
        // Emits (top count, merged list, bottom count). For example, 20 top and 15 bottom messages
        // give (20, a list of 35 messages, 15).
        scope.emit(Triple(topSize, topMessageList, bottomList.size))
    }
}
