/*
 * Produces the quote preview for a message, meaning a summary text plus the sender's auid, and
 * passes both with the amid and position to ChatViewQuoteMessageClosure1x1 on the main dispatcher.
 * The summary depends on messageType, and the sender lookup uses the chat view's SDK context.
 * Everything before withContext runs on the caller's dispatcher.
 */
package com.im.sdk.view

import android.text.SpannableStringBuilder
import com.im.common.utils.ExpressionUtils
import com.im.sdk.R
import com.im.sdk.logic.manager.IMAtMessageManager
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.view.ext.convertText
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.vo.IMMessageVo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the quote summary text and the sender's auid for [message],
 * then hands them to the main thread.
 */
internal class ChatViewQuoteMessageClosure(
    private val message: IMMessageVo,
    private val chatView: ChatView,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val summaryText = when (message.messageType) {
            // Type 5 puts the attachment's name right after the converted body text.
            5 -> {
                "${message.messageType.convertText(message.messageBody)}${message.imAttachment?.name}"
            }

            // Type 15 builds the at-mention text from the mention items, choosing colours from the
            // current theme, and then turns expression codes into emoji.
            15 -> {
                val text = IMAtMessageManager.getInstance1().getAtMessage(
                    message.chatId,
                    message.imAtMessageContent?.items,
                    message.isOutMessage,
                    chatView.imSdk.imContext,
                    IMThemeUtils.instance1.colorModel.chatReceiveAtTextColor,
                    IMThemeUtils.instance1.colorModel.chatDetailReceiveTextColor
                )
                // Emoji width and height both use the dp_16 dimension resource.
                ExpressionUtils.getInstance().createEmoji(
                    SpannableStringBuilder(text),
                    chatView.resources.getDimensionPixelSize(R.dimen.dp_16),
                    chatView.resources.getDimensionPixelSize(R.dimen.dp_16)
                )
            }

            else -> {
                // Every other type uses only the converted body text.
                message.messageType.convertText(message.messageBody)
            }
        }
        // If the user is not found or has no auid, the value is the empty string, so it is never
        // null here.
        val uid = AtomicReference<String?>(
            IMUserManager.getUserInfo(message.uid, chatView.imSdk.imContext)?.auid ?: ""
        )
        val amid = AtomicReference<String?>(message.amid)
        withContext(
            Dispatchers.Main,
            ChatViewQuoteMessageClosure1x1(chatView, amid, uid, summaryText, position)
        )
    }
}
