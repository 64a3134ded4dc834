package com.im.sdk.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.vo.IMMessageVo

class ChatViewLoadMessageListFirstClosure1x1x1x1x1 internal constructor(private val chatView: ChatView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val firstVisibleItemPosition =
            chatView.linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisibleItemPosition =
            chatView.linearLayoutManager?.findLastVisibleItemPosition() ?: 0

        if (firstVisibleItemPosition < 20) {
            if (chatView.adapter.submitList.isNotEmpty()) {
                chatView.loadHistoryMessages()
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !chatView.isNotShowLastSee) {
            chatView.isNotSeeMarkBtnClick = false
            //标记消息已浏览
            chatView.markMessagesBrowsed()
        } else if (!chatView.isNotSeeMarkBtnClick && !chatView.isNotShowLastSee) {
            //标记消息已浏览
            chatView.markMessagesBrowsed()
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            chatView.startQuoteIndex()
        }
        if (chatView.imUiSetting.isShowBackToBottom) {
            if (chatView.mBinding.notSeeMarkBtn.visibility == View.GONE) {
                if (chatView.adapter.items.size > 0 && lastVisibleItemPosition < chatView.adapter.items.lastIndex
                    && chatView.mBinding.chatMessageListView.canScrollVertically(1)
                ) {
                    chatView.mBinding.scrollBottomBtn.visible()
                } else {
                    chatView.mBinding.scrollBottomBtn.gone()
                }
            } else {
                chatView.mBinding.scrollBottomBtn.gone()
            }
        }
        val lastItem: Any? = chatView.adapter.items.getOrNull(lastVisibleItemPosition)
        if (lastItem != null && lastItem is IMMessageVo) {
            if (chatView.mBinding.notSeeMarkBtn.visibility == View.VISIBLE && !chatView.isNotShowLastSee) {
                if (lastVisibleItemPosition == chatView.adapter.items.lastIndex && !chatView.isCanLoadMoreMessage) {
                    chatView.mBinding.notSeeMarkBtn.seeHistoryMessage()
                } else {
                    chatView.mBinding.notSeeMarkBtn.seeNewMessage()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        chatView.startQuoteIndex()
    }
}
