package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.ext.gone
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CopyOnWriteArrayList

internal class ChatViewLoadMessageListClosure1x1(
    private val messageList: List<IMMessageVo>,
    private val chatView: ChatView,
    private val isFirstLoad: Boolean,
    private val isEvent: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (messageList.isNotEmpty() && !chatView.isNotShowLastSee) {
            val firstMessage = messageList[0]
            val browseMessageId = chatView.mBinding.notSeeMarkBtn.getNoSeeMessageId() ?: 0L
            if (browseMessageId >= firstMessage.messageId) {
                val messages = CopyOnWriteArrayList(messageList.reversed())
                var currentBrowseMessageId = 0L
                for (imMessageVo in messages) {
                    if (imMessageVo.messageId <= browseMessageId) {
                        currentBrowseMessageId = imMessageVo.messageId
                        break
                    }
                }
                chatView.mBinding.notSeeMarkBtn.setNoSeeMessageId(currentBrowseMessageId)
            }
        }
        if (messageList.size == 20) {
            chatView.mBinding.refreshLayout.setEnableRefresh(true)
        } else {
            chatView.mBinding.refreshLayout.setEnableRefresh(false)
        }
        chatView.setMessageEventStrategy(true)
        chatView.isHasMoreHistoryMessage = messageList.size >= 20
        chatView.isCanLoadMoreMessage = false
        //清理缓存
        chatView.mPowerfulStickyDecoration?.clearCache()

        chatView.adapter.submitList(messageList)
        chatView.mBinding.loadingLottieView.cancel()

        chatView.forceScrollToPosition()
        chatView.mBinding.refreshLayout.finishRefresh()
        chatView.mBinding.scrollBottomBtn.gone()

        if (isFirstLoad || isEvent) {
            ThreadUtils.runOnUiThreadDelayed({
                if (messageList.size >= 20 && !chatView.isNotShowLastSee) {
                    chatView.mBinding.notSeeMarkBtn.seeHistoryMessage()
                    chatView.setNotSeeMarkBtnVisible()
                } else {
                    chatView.mBinding.notSeeMarkBtn.gone()
                }
            },250)
        }
        if (isFirstLoad) {
            ThreadUtils.runOnUiThreadDelayed({
                chatView.mBinding.chatMessageListView.addOnScrollListener(ChatViewLoadMessageListClosure1x1x2x1(chatView))
            },100)
        }
    }
}
