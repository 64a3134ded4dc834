/*
 * Callback taking an id and a regex pattern that highlights case-insensitive matches in fixed
 * message content and stores the styled text in a shared AtomicReference. Each match becomes a
 * HighlightSpan in the configured regex colour. Clicks go to the SDK-level rexMessageBlock rather
 * than a chat delegate, passing the amid, the id and the matched text.
 */
package com.im.sdk.view.logic

import com.drake.spannable.replaceSpan
import com.drake.spannable.span.HighlightSpan
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.vo.IMMessageVo
import java.util.concurrent.atomic.AtomicReference
import kotlin.text.Regex
import kotlin.text.RegexOption

internal class IMChatMessageImplHandleMessagesByReloadMessageBodyMessageContentRegexContentClosure5x1(
    private val regexText: AtomicReference<CharSequence?>,
    private val content: CharSequence?,
    private val uiSetting: IMUiSetting,
    private val imSdk: IMSdk,
    private val imMessageVo: IMMessageVo,
) : Function2<String, String, Unit> {

    override fun invoke(id: String, regex: String) {
        // The original content is re-styled on every call, so only the last pattern's spans
        // survive in the reference; null content stores null.
        regexText.set(content?.let { content ->
            content.replaceSpan(Regex(regex, RegexOption.IGNORE_CASE)) { matchResult ->
                HighlightSpan(
                    uiSetting.textMessageRegex.textMessageRegexColor,
                    null,
                ) {
                    // While rexMessageBlock is unset, clicks are ignored.
                    imSdk.rexMessageBlock?.invoke(imMessageVo.amid, id, matchResult.value)
                }
            }
        })
    }

}
