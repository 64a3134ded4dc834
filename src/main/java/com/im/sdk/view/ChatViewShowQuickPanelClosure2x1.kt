/*
 * Quote action: it closes the popup menu, then 150 ms later on the UI thread quotes the message at
 * its list position.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.vo.IMMessageVo

internal class ChatViewShowQuickPanelClosure2x1(
    private val chatView: ChatView,
    private val message: IMMessageVo,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        chatView.popupMenuView?.dismiss()
        ThreadUtils.runOnUiThreadDelayed({ chatView.quoteMessage(message, position) }, 150L)
    }
}
