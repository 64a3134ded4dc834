/*
 * Mirrors a guide overlay's visibility into ChatView.showGuide. On dismissal it closes any popup
 * menu and may run a deferred scroll to the newest list item.
 */
package com.im.sdk.view

import com.binioter.guideview.GuideBuilder
import com.im.sdk.view.ext.gone

class ChatViewShowGuideViewClosure internal constructor(
    private val chatView: ChatView
) : GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
        chatView.showGuide = true
    }

    override fun onDismiss() {
        chatView.popupMenuView?.dismiss()
        chatView.showGuide = false
        chatView.guideNeedScroll.let {
            if (it) {
                // The flag is reset before scrolling, so a later dismissal does not scroll again
                // unless something sets it anew.
                chatView.guideNeedScroll = false
                chatView.mBinding.chatMessageListView.layoutManager?.scrollToPosition(chatView.adapter.itemCount - 1)
                chatView.mBinding.scrollBottomBtn.gone()
            }
        }
    }
}
