/*
 * Copy action: it dismisses the popup menu and, 150 ms later on the UI thread, copies the
 * message's content.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.vo.IMMessageVo

internal class ChatViewShowQuickPanelClosure2x2(
    private val chatView: ChatView,
    private val message: IMMessageVo
) : () -> Unit {
    override fun invoke() {
        chatView.popupMenuView?.dismiss()
        ThreadUtils.runOnUiThreadDelayed({ chatView.copyMessage(message) }, 150L)
    }
}
