/*
 * Holds an unsent chat draft as two optional parts: a quoted message with its amid and sender, and
 * the typed text with any at-mention content.
 */
package com.im.sdk.view.vo

import com.im.sdk.logic.content.IMAtMessageContent

/**
 * 包含 引用消息以及对应发送消息的发送者
 */
data class IMDraftMessage(
    var quoteMessage: DraftQuoteMessage? = null,
    var draftMessage: DraftMessage? = null
){
    data class DraftQuoteMessage(
        var quoteMessage: CharSequence? = null,
        var quoteMessageAmid: String? = "",
        var quoteMessageSender: String? = null
    )


    data class DraftMessage(
        var textMessage: CharSequence? = null,
        var atMessageContent: IMAtMessageContent? = null
    )

}
