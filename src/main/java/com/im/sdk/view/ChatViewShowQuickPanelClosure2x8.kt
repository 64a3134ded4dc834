/*
 * Quick-panel delete action: it dismisses the popup menu, if any, and 150 ms later opens the
 * delete dialog for this message on the UI thread.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.vo.IMMessageVo

/**
 * 快捷面：删除
 */
internal class ChatViewShowQuickPanelClosure2x8(
    private val chatView: ChatView,
    private val message: IMMessageVo,
) : Function0<Unit> {
    override fun invoke() {
        chatView.popupMenuView?.dismiss()
        ThreadUtils.runOnUiThreadDelayed({
            chatView.showDeleteDialog(message)
        }, 150L)
    }
}
