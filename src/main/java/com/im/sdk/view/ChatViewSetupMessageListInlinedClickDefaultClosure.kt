/*
 * Click listener for the scroll-to-bottom button, with an optional debounce. A click either
 * reloads the list to leave highlight or quote-jump mode, or scrolls to the last item and hides
 * the button.
 */
package com.im.sdk.view

import android.os.SystemClock
import android.view.View
import com.im.sdk.view.ext.gone

class ChatViewSetupMessageListInlinedClickDefaultClosure(
    private val debounceTime: Long,
    private val view: ChatView
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // A debounceTime of zero turns off debouncing entirely.
        if (debounceTime == 0L) {
            scrollToBottom()
            return
        }
        // Example: with debounceTime 500, clicks at 1000 and 1300 ms run only the first. The time
        // is updated on every click, so steady tapping keeps being ignored.
        if ((SystemClock.elapsedRealtime() - lastClickTime) > debounceTime) {
            scrollToBottom()
        }
        lastClickTime = SystemClock.elapsedRealtime()
    }

    /**
     * 滚动到底部
     */
    private fun scrollToBottom() {
        if (view.highLightAMid.isNotEmpty()) {
            // 清除高亮消息并重新加载
            view.highLightAMid = ""
            view.loadMessageList()
        } else if (view.isQuoteNeedLoadHistory) {
            // 清除引用定位状态并重新加载
            view.lastLoadHistoryMessageId = 0L
            view.isQuoteNeedLoadHistory = false
            view.loadMessageList()
        } else {
            // 默认情况：展示最后一条
            val findLastVisibleItemPosition =
                view.linearLayoutManager?.findLastVisibleItemPosition() ?: -1
            // The position is -1 when there is no layout manager or nothing is visible; in that
            // case the list jumps to the end without animation.
            if (findLastVisibleItemPosition >= 0) {
                //展示最新的UI
                if (view.adapter.items.lastIndex - findLastVisibleItemPosition > 30) {
                    // With more than 30 items below the view, the list first jumps to 20 from the
                    // end, so the smooth scroll covers only those. Example: lastIndex 100 and last
                    // visible 50 jump to 80, then animate to 100.
                    view.mBinding.chatMessageListView.scrollToPosition(
                        view.adapter.items.lastIndex - 20
                    )
                    view.mBinding.chatMessageListView.smoothScrollToPosition(
                        view.adapter.items.lastIndex
                    )
                } else {
                    view.mBinding.chatMessageListView.smoothScrollToPosition(
                        view.adapter.items.lastIndex
                    )
                }
            } else {
                view.mBinding.chatMessageListView.scrollToPosition(
                    view.adapter.items.lastIndex
                )
            }
            // The button is hidden only in this branch; the reload branches leave it as it is.
            view.mBinding.scrollBottomBtn.gone()
        }
    }
}
