/*
 * When the quick-panel popup is dismissed, the chat view's controller is dismissed too, if one is
 * set.
 */
package com.im.sdk.view

import razerdp.basepopup.BasePopupWindow

class ChatViewShowQuickPanelClosure3 internal constructor(
    private val chatView: ChatView,
) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        chatView.mController?.dismiss()
    }
}
