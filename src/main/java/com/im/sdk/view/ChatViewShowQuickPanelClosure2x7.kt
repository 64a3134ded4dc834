/*
 * Quick-panel retract action: it dismisses the popup menu, if any, and 150 ms later opens the
 * retract dialog for this message on the UI thread.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.vo.IMMessageVo

/**
 * 快捷面：撤回
 */
internal class ChatViewShowQuickPanelClosure2x7(
    private val chatView: ChatView,
    private val message: IMMessageVo,
) : Function0<Unit> {
    override fun invoke() {
        chatView.popupMenuView?.dismiss()
        ThreadUtils.runOnUiThreadDelayed({
            chatView.showRetractDialog(message)
        }, 150L)
    }
}
