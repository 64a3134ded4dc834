/*
 * Callback taking an id and a regex pattern that highlights case-insensitive matches in fixed
 * message content and writes the styled text to a shared AtomicReference. Each match becomes a
 * HighlightSpan in the configured regex colour. On click, the chat delegate receives the message's
 * amid, the id and the exact matched text.
 */
package com.im.sdk.view.logic

import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.ChatView
import com.im.sdk.view.vo.IMMessageVo
import java.util.concurrent.atomic.AtomicReference
import kotlin.text.Regex
import kotlin.text.RegexOption

internal class IMChatMessageImplHandleMessagesMessageBodyMessageContentRegexContentClosure5x1(
    private val regexText: AtomicReference<CharSequence?>,
    private val content: CharSequence?,
    private val uiSetting: IMUiSetting,
    private val delegate: ChatView.ChatDelegate?,
    private val imMessageVo: IMMessageVo,
) : Function2<String, String, Unit> {
    override fun invoke(id: String, regex: String) {
        // Starting from the constructor's content means each invocation overwrites the previous
        // result instead of layering spans; a null content leaves null in the reference.
        regexText.set(content?.let { content ->
            content.replaceSpan(Regex(regex, RegexOption.IGNORE_CASE)) { matchResult ->
                HighlightSpan(
                    uiSetting.textMessageRegex.textMessageRegexColor,
                    null,
                ) {
                    // matchResult.value keeps the text's own casing even though matching ignores
                    // case; a null delegate makes the click a no-op.
                    delegate?.onTextRegexClick(imMessageVo.amid, id, matchResult.value)
                }
            }
        })
    }
}
