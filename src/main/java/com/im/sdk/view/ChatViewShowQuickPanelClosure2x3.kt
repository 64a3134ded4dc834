/*
 * Forward action: it dismisses the popup menu, then after 150 ms on the UI thread hands the
 * message's amid to the delegate, skipping it when no delegate is set.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.vo.IMMessageVo

internal class ChatViewShowQuickPanelClosure2x3(
    private val chatView: ChatView,
    private val message: IMMessageVo
) : () -> Unit {
    override fun invoke() {
        chatView.popupMenuView?.dismiss()
        ThreadUtils.runOnUiThreadDelayed(
            { chatView.delegate?.onMessageForwardAct(message.amid) },
            150L
        )
    }
}
