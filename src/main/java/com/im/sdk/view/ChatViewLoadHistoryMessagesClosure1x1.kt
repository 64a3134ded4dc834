/*
 * Runs after a page of history messages is loaded and prepends it to the chat adapter's list. It
 * then stops the loading animation and the pull-to-refresh state.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo

import kotlinx.coroutines.CoroutineScope

internal class ChatViewLoadHistoryMessagesClosure1x1(
    private val chatView: ChatView,
    private val messageList: List<IMMessageVo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A page of 20 or more rows means more history may exist. For example, 12 rows clears the
        // flag.
        chatView.isHasMoreHistoryMessage = messageList.size >= 20
        if (messageList.size > 0) {
            // Drops rows already in the list. For example, 25 loaded with 5 already shown leaves
            // 20 to insert at the top.
            val temp = messageList.minus(chatView.adapter.submitList)
            chatView.mPowerfulStickyDecoration?.clearCache()
            // Checked before addAll, because after it the list is never empty and the old first
            // row could not be told apart.
            var isUpdate = !chatView.adapter.submitList.isEmpty()
            chatView.adapter.submitList.addAll(0, temp)
            if (isUpdate) {
                chatView.adapter.notifyItemChanged(0)
            }
            chatView.adapter.notifyItemRangeInserted(0, temp.size)
        } else {
            // An empty page turns off pull-to-refresh.
            chatView.mBinding.refreshLayout.setEnableRefresh(false)
        }
        chatView.mBinding.loadingLottieView.cancel()
        chatView.mBinding.refreshLayout.finishRefresh()
    }
}
