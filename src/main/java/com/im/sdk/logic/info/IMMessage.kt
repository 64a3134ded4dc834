/*
 * Holds one chat message as a Parcelable value that can be passed between Android components, with
 * local and server ids, content, direction, status and timing. Identity rests only on the server
 * message id mid, so equals and hashCode treat instances with the same mid as one message. The
 * digest text comes from the content, and deletion is read from the low bit of deleteStatus.
 */
package com.im.sdk.logic.info

import android.os.Parcelable
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.logic.constant.ImMessageDirection
import com.im.sdk.logic.content.IMMessageContent
import kotlinx.android.parcel.Parcelize

@Parcelize
class IMMessage(
    //本地消息id
    var messageId: Long = 0,
    var chatId: String,
    var aChatId: String = "",
    var sender: String? = "",
    var mid: String, //服务器消息id
    var amid: String = "",
    var content: IMMessageContent? = null,
    var direction: ImMessageDirection? = ImMessageDirection.Send,
    var status: IMMessageStatus? = IMMessageStatus.Sending,
    var extra: IMMessageExtra? = null,
    var messageUid: Long = 0, //服务器消息uid
    var serverTime: Long = 0,
    var sendTime: Long = 0,
    var displayTime: Long = 0,
    var sequence: Long = 0,
    var type: Int = 0,
    var action: IMMessageAction? = null,
    var isBrowse: Int? = 0, // 是否已浏览
    //是否需要发送数据处理事件，默认需要
    var isNeedSendEvent: Boolean = true,
    var isLocalSend: Boolean? = false,
    var deleteStatus: Int? = 0, //最低位是1，表示删除了
    var atUserList: List<UserInfo>? = null,
    var onlyTwo: Int = 1,

) : Parcelable {

    @Parcelize
    data class IMMessageAction(var name: String? = "") : Parcelable

    companion object {
        /**
         * Builds a blank message with empty chatId and mid, so such messages all compare equal
         * until mid is assigned.
         */
        fun create(isNeedSendEvent: Boolean = true) = IMMessage(
            chatId = "", mid = "", isNeedSendEvent = isNeedSendEvent
        )

        const val MESSAGE_ACT_FORWARD = 1
        const val MESSAGE_ACT_REFERENCE = 2
    }


    internal suspend fun digest(imContext: IMSdk.IMSDKContext): String {
        // Returns an empty string when content is null.
        return content?.digest(this, imContext) ?: ""
    }

    /**
     * A null deleteStatus counts as 0, e.g. 3 (binary 11) is deleted, 2 is not.
     */
    fun isDelete(): Boolean {
        val  deleteState = deleteStatus ?: 0
        return deleteState and 1 == 1
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is IMMessage) {
            return false
        }
        return other.mid == this.mid
    }

    /**
     * Uses mid only, matching equals, so changing mid while the message is a set element or map
     * key makes it unfindable.
     */
    override fun hashCode(): Int {
        return this.mid.hashCode();
    }

    override fun toString(): String {
        return "Message{" +
                "messageId=" + messageId +
                ", sender='" + sender + '\''.toString() +
                ", contentType=" + content?.messageContentType +
                ", direction=" + direction +
                ", status=" + status +
                ", messageUid=" + messageUid +
                ", serverTime=" + serverTime +
                '}'.toString()
    }

}
