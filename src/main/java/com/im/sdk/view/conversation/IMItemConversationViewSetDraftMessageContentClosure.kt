/*
 * Builds the conversation-list preview for a conversation that has a draft: a themed draft label,
 * followed by text describing the draft message. It runs as a coroutine block, and the text lookup
 * stays in the caller's context. Only storing the result and updating the row switch to
 * Dispatchers.Main, so both the conversation object and the view are touched on the main thread.
 */
package com.im.sdk.view.conversation

import com.blankj.utilcode.util.SpanUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.ext.convertText
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMItemConversationViewSetDraftMessageContentClosure(
    private val isEvent: Boolean,
    private val view: IMItemConversationView,
    private val draftMessage: IMMessageVo?,
    private val imContext: IMSdk.IMSDKContext,
    private val lastMessageText: CharSequence?,
    private val imConversationVo: IMConversationVo?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When isEvent is true, no delegate is handed to the text lookups.
        val delegate = if (isEvent) null else view.imDelegate
        // Some message types need an extra lookup to build their preview text
        val contentText: CharSequence? = if (draftMessage == null) null else when (draftMessage.messageType) {
            15 -> view.getAttMessage(draftMessage, imContext)
            18 -> draftMessage.imUidTextMessageContent
                ?.getTextContent(draftMessage.chatId, imContext, delegate, view.imUiSetting ?: IMUiSetting())
            81 -> draftMessage.imRevokeMessageContent
                ?.getTextContent(draftMessage.chatId, imContext, delegate)
            12 -> draftMessage.imRedPacketCenterMessageContent
                ?.getRedPacketTextContent(draftMessage.chatId, imContext, delegate)
            else -> draftMessage.messageType.convertText(lastMessageText)
        }
        // The label gets a trailing colon only when draft text follows it; with no text, the
        // result is just the label and a 4dp space.
        val content = if (contentText.isNullOrEmpty()) {
            SpanUtils()
                .append(view.context.getString(R.string.chat_draft))
                .setForegroundColor(IMThemeUtils.instance1.colorModel.listTypeDraftTextColor)
                .appendSpace(4f.dpToPx())
                .create()
        } else {
            SpanUtils()
                .append(view.context.getString(R.string.chat_draft) + ":")
                .setForegroundColor(IMThemeUtils.instance1.colorModel.listTypeDraftTextColor)
                .appendSpace(4f.dpToPx())
                .create()
        }
        withContext(Dispatchers.Main) {
            // The preview is stored on the conversation even if the row has moved on, so a later
            // bind can reuse it.
            imConversationVo?.lastMessageContent = content.append(contentText ?: "")
            // The row may have been recycled to another chat while the text was built, so it is
            // only updated if it still shows this chat.
            if (view.mChatId != imConversationVo?.chatId) return@withContext
            view.setMessageText(imConversationVo?.lastMessageContent)
        }
    }
}
