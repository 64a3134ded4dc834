/*
 * Holds what a chat list row needs for one message and answers which actions that row allows. Most
 * checks compare messageType against fixed integers and status against IMMessageStatus values.
 * canForward, canQuote and canDeleteAll combine these with isOutMessage or the caller's uid.
 * Identity rests on mid alone, so lists and sets treat two instances with the same mid as one
 * message even when other fields differ.
 */
package com.im.sdk.view.vo

import android.text.SpannableStringBuilder

import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.AtMessageContentItem
import com.im.sdk.logic.content.IMAppletMessageContent
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMAttachment
import com.im.sdk.logic.content.IMCallMessage
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.logic.content.IMCardV2MessageContent
import com.im.sdk.logic.content.IMCustomMessageContent
import com.im.sdk.logic.content.IMLocationMessageContent
import com.im.sdk.logic.content.IMMeetingMessageContent
import com.im.sdk.logic.content.IMMomentMessageContent
import com.im.sdk.logic.content.IMNotificationMessageContent
import com.im.sdk.logic.content.IMPayMessageContent
import com.im.sdk.logic.content.IMRedPacketCenterMessageContent
import com.im.sdk.logic.content.IMRedPacketMessageContent
import com.im.sdk.logic.content.IMRevokeMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.content.IMUidTextMessageContent
import com.im.sdk.logic.content.IMUidTextMessageContentA
import com.im.sdk.logic.content.IMVirtualCurrencyTransferMessageContent
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.info.UserInfo

import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * TimeUnit converts the two minutes to 120000 milliseconds.
 */
val DEL_TIME = TimeUnit.MINUTES.toMillis(2)//消息撤回的限制时间 2分钟内可撤回

/**
 * 本地时间戳消息 contentType
 */
const val ContentType_Local_Timestamp = 8889

/**
 * As a data class it gets copy() and component functions from the constructor properties, but
 * equals and hashCode are overridden below to use only mid.
 */
data class IMMessageVo(
    var messageId: Long = 0,
    var messageBody: CharSequence?,
    var hasTime: Boolean = false,
    var createTime: Long = 0,
    var textHeight: Int? = 0,
    var textWidth: Int? = 0,
    var sendTime: Long = 0,
    var displayTime: Long = 0,
    var isOutMessage: Boolean = false,
    var avatarImageUrl: String? = null,
    var name: String? = "",
    var avatar: FileVo? = null,
    var imAttachment: IMAttachment? = null,
    var textMessageContent: IMTextMessageContent? = null,
    var virtualCurrencyTransferMessageContent: IMVirtualCurrencyTransferMessageContent? = null,
    var imRedPacketMessageContent: IMRedPacketMessageContent? = null,
    var imRedPacketCenterMessageContent: IMRedPacketCenterMessageContent? = null,
    var imPayMessageContent: IMPayMessageContent? = null,
    var imMeetingMessageContent: IMMeetingMessageContent? = null,
    var imAtMessageContent: IMAtMessageContent? = null,
    var imUidTextMessageContent: IMUidTextMessageContent? = null,
    var imLocationMessageContent: IMLocationMessageContent? = null,

    var isPlayVoice: Boolean = false,
    var callRecords: IMCallMessage? = null,
    var messageType: Int = 1,
    var status: Int = IMMessageStatus.Sending.value(),
    var uid: String? = null,
    var isTranslate: Boolean? = false,
    var translateContent: String? = null,
    var translateAtContent: List<AtMessageContentItem>? = null,
    var translateStatus: Int? = 0,
    var recallMessageId: Long? = null,
    var extras: String? = null,
    var thumbUrl: String? = null,
    var quoteMessageVo: IMQuoteMessageVo? = null,
    var miniAppMessage: IMAppletMessageContent? = null,
    val momentMessage: IMMomentMessageContent? = null,
    var cardMessage: IMCardMessageContent? = null,
    var imRevokeMessageContent: IMRevokeMessageContent? = null,
    var uidTextMessageA: SpannableStringBuilder? = null,
    var cardMessageSpannable: SpannableStringBuilder? = null,
    var notificationMessageContent: IMNotificationMessageContent? = null,
    var cardV2MessageContent: IMCardV2MessageContent? = null,
    //自定义消息
    var customMessageContent: IMCustomMessageContent? = null,
    val systemHintMessage: String? = null,

    val isDisappearSet: Boolean? = false,//是否阅后即焚效果设置
    val disappearTime: Int? = 0,//设置阅后即焚多少时间
    val readTime: Long? = 0,
    var voiceProgress: Int = 0,//进度条
    var mid: String? = "",
    var amid: String = "",
    var chatId: String? = "",//会话ID
    var aChatId: String = "",
    var originFilePath: String? = "",//原始Path
    var action: IMMessage.IMMessageAction? = null,
    var isLocalSend: Boolean? = false,
    var isSameUser: Boolean? = false,
    var isSameGroup: Boolean? = false,
    //是否时查询的Message
    var isSearchMessage: Boolean = false,
    var atUserList: List<UserInfo>? = null,
    //删除状态
    var deleteStatus: Int = 0,
    var onlyTwo:Int =1,
    var isShowAnimation: Boolean = false,
    var originalMessageBody: String? = null,
    var isTempStopVoice: Boolean = false,

    ) : Serializable {
    // Declared in the body, so copy() does not carry it over and the generated component functions
    // skip it; each instance starts with its own empty list.
    var clicks: MutableList<IMUidTextMessageContentA.ButtonClickListener> = mutableListOf()

    // True only when uid equals one fixed id string; a null uid gives false.
    fun isCenterSender(): Boolean {
        return uid == "33b1hvbe9lxf"
    }

    // Type 1 or type 8 counts as default, and type 8 also matches isCallMessage.
    fun isDefault(): Boolean = isTextMessage() || messageType == 8

    fun isTextMessage(): Boolean = messageType == 1

    fun isAtMessage(): Boolean = messageType == 15

    // Private, and used only by canDeleteAll, canForward and canQuote.
    private fun isCallMessage(): Boolean =
        messageType == 8 || messageType == 14

    // Type 2 also satisfies isImage, so every image counts as an attachment as well.
    fun isAttachment(): Boolean =
        messageType == 2 || messageType == 5

    fun isVideo(): Boolean = messageType == 4

    fun isImage(): Boolean = messageType == 2

    fun canCopy(): Boolean = isTextMessage() || isAtMessage()

    // Uses the local filePath when that file exists, otherwise the remote url; an empty string
    // comes back when the chosen field is null.
    fun getRealVoiceUrl(): String {
        val url = if (FileUtils.isFileExists(imAttachment?.filePath)) imAttachment?.filePath ?: "" else imAttachment?.url ?: ""
        return url
    }

    // Every status except Sending allows delete, Send_Failure included.
    fun canDelete(): Boolean = !isSending()

    // All conditions must hold: the status is neither Sending nor Send_Failure, the type is not 6,
    // 7 or a call type, and uid equals currentUid. For example, a sent text from currentUid
    // passes, while the same text from another uid fails.
    fun canDeleteAll(currentUid: String): Boolean {
        return !(isSending() || isSendError() || messageType == 6 ||
                messageType == 7 || isCallMessage()) && uid == currentUid
    }

    // Bit 0 of deleteStatus marks deletion: a value of 3 counts as deleted, and 2 does not.
    fun isDelete(): Boolean = (deleteStatus and 1) == 1

    fun canSelect(): Boolean = !isSending()

    // The type must be one of seven kinds, and an outgoing message must also be Sent or Read. For
    // example, an outgoing text (type 1) passes with Sent and fails with Sending; an incoming one
    // needs only the type check.
    fun canForward(): Boolean {
        val rtn = isAttachment() || isVideo() || isTextMessage() || isMiniApp() || isMoment() || isLocation()
        val rtn2 = if (isOutMessage) {
            (isSent() || isRead()) && !(isCallMessage() || isAtMessage())
        } else {
            !(isCallMessage() || isAtMessage())
        }
        return rtn && rtn2
    }

    // Same shape as canForward, except that type 15 (isAtMessage) can also be quoted.
    fun canQuote(): Boolean {
        val rtn = isAttachment() || isVideo() || isTextMessage() || isMiniApp() || isAtMessage() || isMoment() || isLocation()
        val rtn2 = if (isOutMessage) {
            (isSent() || isRead()) && !isCallMessage()
        } else {
            !isCallMessage()
        }
        return rtn && rtn2
    }

    // Only incoming text or at messages qualify, and the status must be neither Sending nor
    // Send_Failure.
    fun canTranslate(): Boolean = (isTextMessage() || isAtMessage()) && !isSending() && !isSendError() && !isOutMessage

    fun isSending(): Boolean = status == IMMessageStatus.Sending.value()

    fun isSendError(): Boolean = status == IMMessageStatus.Send_Failure.value()

    fun isSent(): Boolean = status == IMMessageStatus.Sent.value()

    fun isRead(): Boolean = status == IMMessageStatus.Readed.value()

    fun isMiniApp(): Boolean = messageType == 9

    fun isMoment(): Boolean = messageType == 10

    fun isLocation(): Boolean = messageType == 13

    fun isRedPacket(): Boolean = messageType == 6

    fun isMoneyTransfer(): Boolean = messageType == 7

    // Replaces the data class equality and compares mid only; two instances whose mid is null are
    // equal.
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        //验证类型是否相同
        if (other !is IMMessageVo) {
            return false
        }
        //比对相关属性是否相等
        if (this.mid == other.mid) {
            return true
        }
        return false
    }

    //重写hashCode方法
    override fun hashCode(): Int {
        // Hashes mid only, to stay consistent with equals; a null mid hashes to 0 through Kotlin's
        // nullable hashCode.
        return this.mid.hashCode()
    }

    // Prints only messageId, messageBody, displayTime, mid and chatId instead of every constructor
    // property.
    override fun toString(): String {
        return "IMMessageVo(messageId=$messageId, messageBody=$messageBody, displayTime=$displayTime, mid=$mid, chatId=$chatId)"
    }

    // Passes onlyTwo, which defaults to 1, to ChatId.isGroup.
    fun isGroup(): Boolean =ChatId.isGroup(onlyTwo)
}
