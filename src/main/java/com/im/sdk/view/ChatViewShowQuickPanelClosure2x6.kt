/*
 * Quick-panel multi-select action: it dismisses the popup menu, then 150 ms later on the UI thread
 * it turns multi-select on, refreshes the list, hands the chooser to the delegate and selects the
 * pressed message.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.view.message.widget.IMChatMessageMultipleSelectObserver
import com.im.sdk.view.vo.IMMessageVo

/**
 * 快捷面：多选
 */
internal class ChatViewShowQuickPanelClosure2x6(
    private val chatView: ChatView,
    private val position: Int,
    private val message: IMMessageVo
) : Function0<Unit> {

    override fun invoke() {
        chatView.popupMenuView?.dismiss()

        ThreadUtils.runOnUiThreadDelayed({
            // The position and the mode flag are set before the whole list is refreshed.
            chatView.currentSelectPosition = position
            IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect.enableMultipleSelect = (
                true
            )
            chatView.adapter.notifyDataSetChanged()
            IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect.show()
            // A chooser is built only when none exists, so later uses reuse it.
            if (chatView.chooser == null) {
                chatView.chooser = chatView.DefaultMessageMultipleChooser()
            }
            chatView.delegate?.onMessageMultipleChooseClick(
                chatView.chooser
            )

            // The pressed message is selected only after the delegate has the chooser.
            IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect.select(
                message
            )
        }, 150L)
    }
}
