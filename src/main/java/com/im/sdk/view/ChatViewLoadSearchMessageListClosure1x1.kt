/*
 * Scroll listener for the chat list. On every scroll-state change it may load older messages,
 * marks messages browsed according to two flags and, once idle, refreshes the quote index.
 */
package com.im.sdk.view

import androidx.recyclerview.widget.RecyclerView

class ChatViewLoadSearchMessageListClosure1x1(
    private val chatView: ChatView
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        // If the layout manager is null, both positions fall back to 0, which counts as near the
        // top.
        val firstItemPosition: Int = chatView.linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastItemPosition: Int = chatView.linearLayoutManager?.findLastVisibleItemPosition() ?: 0

        // Near the top of the list: load older messages
        if (firstItemPosition < 20 && chatView.adapter.submitList.size > 0) {
            chatView.loadHistoryMessages()
        }
        // When idle and the last-seen marker is allowed, the click flag is reset before marking.
        // Otherwise marking happens only when neither flag is set.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !chatView.isNotShowLastSee) {
            chatView.isNotSeeMarkBtnClick = false
            chatView.markMessagesBrowsed()

        } else {
            if (chatView.isNotSeeMarkBtnClick || chatView.isNotShowLastSee) {
            } else {
                chatView.markMessagesBrowsed()
            }
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            chatView.startQuoteIndex()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        chatView.startQuoteIndex()
    }
}
