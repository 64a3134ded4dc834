/*
 * Scroll listener for the chat message list. On each scroll-state change it preloads history near
 * the top and updates the last-browsed mark while the last-see mark is in use. It refreshes the
 * quote index when idle, toggles the scroll-to-bottom button, and sets the unread-mark button to
 * history or new-message mode. It reads and clears the isNotSeeMarkBtnClick flag shared with
 * ChatView. onScrolled also refreshes the quote index on every scroll delta.
 */
package com.im.sdk.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.vo.IMMessageVo

class ChatViewLoadMessageListClosure1x1x2x1 internal constructor(private val chatView: ChatView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // A missing layout manager yields 0 for both positions, which counts as near the top.
        val firstVisibleItemPos = chatView.linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItemPosition = chatView.linearLayoutManager?.findLastVisibleItemPosition() ?: 0
        // Fires on each state change, including idle. For example, first visible position 5
        // triggers loadHistoryMessages every time.
        if (firstVisibleItemPos < 20) {
            if (chatView.adapter.submitList.size > 0) {
                //如果显示的第一条消息小于20，则预加载下一页历史消息
                chatView.loadHistoryMessages()
            }
        }
        // Idle resets the click flag so later scrolls mark again. Until then, non-idle changes do
        // not mark.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !chatView.isNotShowLastSee) {
            chatView.isNotSeeMarkBtnClick = false
            //如果标记的最后一条消息已读的末尾不在可视列表中，则标记当前可视区域，最后一条已读消息
            chatView.markMessagesBrowsed()
        } else if (!chatView.isNotSeeMarkBtnClick && !chatView.isNotShowLastSee) {
            //如果不是点击的最后一条已读消息，则滚动时实时刷新最后一条已读消息
            chatView.markMessagesBrowsed()
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            chatView.startQuoteIndex()
        }
        if (chatView.imUiSetting.isShowBackToBottom) {
            //点击有未读消息按钮后，不在加载回到底部按钮
            if (chatView.mBinding.notSeeMarkBtn.visibility == View.GONE) {
                //如果最后可见消息的index，不是当前列表数量-1，则不是最后一条消息
                if (chatView.adapter.items.size > 0 && lastVisibleItemPosition < chatView.adapter.items.lastIndex) {
                    // Shown only when the unread button is gone, rows remain below the last
                    // visible one, and further scrolling is possible. For example, 30 items with
                    // row 29 last visible hides it.
                    if (chatView.mBinding.chatMessageListView.canScrollVertically(1)) {
                        chatView.mBinding.scrollBottomBtn.visible()
                    } else {
                        //如果不能往上滑了，这隐藏
                        chatView.mBinding.scrollBottomBtn.gone()
                    }
                } else {
                    chatView.mBinding.scrollBottomBtn.gone()
                }
            } else {
                chatView.mBinding.scrollBottomBtn.gone()
            }

        }
        //当用户拖拽停止时，判断position是否在拖拽范围内，有消息与没有无有消息按钮
        val lastData = chatView.adapter.items.getOrNull(lastVisibleItemPosition)
        // getOrNull yields null for -1 when nothing is visible, or for a stale position.
        if (lastData != null && lastData is IMMessageVo) {
            if (chatView.mBinding.notSeeMarkBtn.visibility == View.VISIBLE && !chatView.isNotShowLastSee) {
                // At the final row with nothing newer to load, this switches to history mode.
                // Otherwise it uses new-message mode.
                if (lastVisibleItemPosition == chatView.adapter.items.lastIndex && !chatView.isCanLoadMoreMessage) {
                    //查看消息已经到了最后，并且没有消息可以往下加载
                    chatView.mBinding.notSeeMarkBtn.seeHistoryMessage()
                } else {
                    chatView.mBinding.notSeeMarkBtn.seeNewMessage()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Called on every scroll delta in addition to the idle call above.
        chatView.startQuoteIndex()
    }
}
