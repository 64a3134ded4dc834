/*
 * Builds the preview text for a conversation list row from its latest message and shows it on the
 * main thread. invoke first picks text by message type. For group chats whose message is not a
 * center-sender message, it then adds a colored sender label. The label comes from the current
 * user's string, the cached name, or a group member lookup. Each path writes the result into the
 * conversation's lastMessageContent before switching to Dispatchers.Main, so the view reads that
 * shared field rather than a return value.
 */
package com.im.sdk.view.conversation

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.view.ext.convertText
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A suspend function object run with a coroutine scope; its inputs are fixed at construction, and
 * imConversationVo is changed in place.
 */
internal class IMItemConversationViewSetMessageContentClosure(
    private val isEvent: Boolean,
    private val view: IMItemConversationView,
    private val mMessage: IMMessageVo?,
    private val imContext: IMSdk.IMSDKContext,
    private val imConversationVo: IMConversationVo?,
    private val lastMessageText: CharSequence?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With isEvent true, the content formatters below get a null delegate.
        val mDelegate = if (isEvent) {
            null
        } else {
            view.imDelegate
        }

        val messageText: CharSequence? = when {
            // Each branch compares a nullable type, so a null message skips every branch and
            // reaches else, which yields an empty string.
            mMessage?.messageType == 15 -> {
                view.getAttMessage(mMessage, imContext)
            }

            mMessage?.messageType == 18 -> {
                val uidTextMessage = mMessage.imUidTextMessageContent
                val text =
                    uidTextMessage?.getTextContent(
                        mMessage.chatId,
                        imContext,
                        mDelegate,
                        view.imUiSetting ?: IMUiSetting()
                    )
                text
            }

            mMessage?.messageType == 81 -> {
                val revokeMessage = mMessage.imRevokeMessageContent
                revokeMessage?.getTextContent(mMessage.chatId, imContext, mDelegate)
            }

            mMessage?.messageType == 12 -> {
                val center = mMessage.imRedPacketCenterMessageContent
                val text = center?.getRedPacketTextContent(mMessage.chatId, imContext, mDelegate)
                // Only type 12 text goes through gift placeholder replacement.
                replaceGiftPlaceholders(text)
            }

            else -> {
                // convertText runs on the type together with lastMessageText; a null type gives an
                // empty string.
                mMessage?.messageType?.let { it.convertText(lastMessageText) } ?: ""
            }
        }
        val groupContentNicnameTextColor =
            IMThemeUtils.instance1.colorModel.listGroupContentNicnameTextColor
        // Comparing with false keeps a null message out of the labelled path, because null ==
        // false is false.
        val isInvalidInfoListNicname =
            ChatId.isGroup(imConversationVo?.onlyTwo) && mMessage?.isCenterSender() == false
        if (isInvalidInfoListNicname) {
            // When the current user sent the message, the label is the localized "your" string
            // instead of a name, and the method ends after the Main switch.
            if (imConversationVo?.lastImMessage?.uid == getShareUserId(imContext)) {
                imConversationVo?.lastMessageContent =
                    SpanUtils().append(view.context.getString(R.string.string_your) + ":")
                        .setForegroundColor(groupContentNicnameTextColor).appendSpace(4f.dpToPx()).create()
                        .append(messageText ?: "")
                withContext(
                    Dispatchers.Main,
                    IMItemConversationViewSetMessageContentClosure1x1(view, imConversationVo)
                )
                return
            }
            val uid = imConversationVo?.lastImMessage?.uid
            val name = imConversationVo?.lastImMessage?.name
            // This branch does not return, so the member lookup below still runs and sets
            // lastMessageContent again after this first Main update.
            if (!name.isNullOrEmpty()) {
                imConversationVo?.lastMessageContent =
                    SpanUtils().append(name + ":").setForegroundColor(
                        groupContentNicnameTextColor
                    ).appendSpace(4f.dpToPx()).create().append(messageText ?: "")
                withContext(
                    Dispatchers.Main,
                    IMItemConversationViewSetMessageContentClosure1x2(view, imConversationVo)
                )
            }
            // Empty strings stand in for a missing chat id or sender uid in the lookup.
            val imMemberInfo = IMGroupMemberManager.getInstance().getGroupMemberInfo(
                imConversationVo?.chatId ?: "",
                imConversationVo?.lastImMessage?.uid ?: "",
                imContext
            )
            globalIO(IMItemConversationViewSetMessageContentClosure1x3(imConversationVo, imContext, mDelegate))
            // Without a member name, the label uses the second half of the uid: "abcdef" (length
            // 6) gives substring(3, 6) = "def", and "abcdefg" (length 7) gives "defg". A null uid
            // leaves the name null, which the concatenation below prints as "null:".
            imConversationVo?.lastImMessage?.name =
                if (imMemberInfo.userName.isNullOrEmpty()) uid?.substring(uid.length / 2, uid.length) else imMemberInfo.userName
            imConversationVo?.lastMessageContent =
                SpanUtils().append(imConversationVo?.lastImMessage?.name + ':')
                    .setForegroundColor(groupContentNicnameTextColor).appendSpace(4f.dpToPx()).create().append(
                        messageText ?: ""
                    )
            withContext(
                Dispatchers.Main,
                IMItemConversationViewSetMessageContentClosure1x4(view, imConversationVo)
            )
            return
        }
        // Non-group or center-sender messages show the text with no sender label.
        imConversationVo?.lastMessageContent = messageText
        withContext(Dispatchers.Main) {
            updateMessageText(view, imConversationVo)
        }
    }
}

/**
 * 替换红包内容中首个匹配的礼物占位符
 */
private fun replaceGiftPlaceholders(defaultText: String?): String? {
    // Checks gift1 to gift4, then gift, and replaces every occurrence of only the first
    // placeholder found, adding a leading space; "a@{gift2}b" becomes "a" + " " + the gift 2
    // string + "b". Null input returns null.
    return when {
        defaultText?.contains("@{gift1}") == true -> defaultText.replace(
            "@{gift1}",
            " ${StringUtils.getString(R.string.string_red_packet_gift_1)}"
        )
        defaultText?.contains("@{gift2}") == true -> defaultText.replace(
            "@{gift2}",
            " ${StringUtils.getString(R.string.string_red_packet_gift_2)}"
        )
        defaultText?.contains("@{gift3}") == true -> defaultText.replace(
            "@{gift3}",
            " ${StringUtils.getString(R.string.string_red_packet_gift_3)}"
        )
        defaultText?.contains("@{gift4}") == true -> defaultText.replace(
            "@{gift4}",
            " ${StringUtils.getString(R.string.string_red_packet_gift_4)}"
        )
        defaultText?.contains("@{gift}") == true -> defaultText.replace(
            "@{gift}",
            " ${StringUtils.getString(R.string.string_red_packet_title)}"
        )
        else -> defaultText
    }
}
