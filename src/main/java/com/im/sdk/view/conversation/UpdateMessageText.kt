/*
 * Applies the stored preview text only if the view still shows the same chat id.
 */
package com.im.sdk.view.conversation

import com.im.sdk.view.vo.IMConversationVo

internal fun updateMessageText(view: IMItemConversationView, imConversationVo: IMConversationVo?) {
    if (view.mChatId != imConversationVo?.chatId) {
        return
    }
    view.setMessageText(imConversationVo?.lastMessageContent ?: "")
}
