/*
 * Gson model of one server message, with its JSON keys mapped to Kotlin names, plus a converter to
 * a local IMMessageEntity whose status is Sent.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.model.IMMessageEntity

@Keep
data class MessageInfoItem(
    @SerializedName("id")
    var mid: String? = "",
    var amid: String? = "",
    @SerializedName("chat_id")
    var chatId: String? = "",
    @SerializedName("achat_id")
    var aChatId: String? = "",
    @SerializedName("sender_id")
    var sender: String? = "",
    var type: Int? = 0,
    var content: String? = "",
    var extra: String? = null,
    @SerializedName("create_time")
    var createTime: Long? = 0L,
    @SerializedName("send_time")
    var sendTime: Long? = 0L,
    // 删除状态
    var status: Int? = 0,
    // 通知消息的动作，如 {"name":"update_group_member"}
    var action: String? = null
) {
    // 服务端消息转为本地消息（已发送）
    fun toMessageEntity(): IMMessageEntity = IMMessageEntity(
        mid = mid ?: "", amid = amid ?: "", sequence = null, chatId = chatId ?: "", aChatId = aChatId ?: "",
        sender = sender, status = IMMessageStatus.Sent.value(), type = type, content = content
    ).also {
        // Fields that are not constructor parameters are set afterwards. Null ids have already
        // become empty strings, and sequence stays null.
        it.extra = extra
        it.action = action
        it.crateTime = createTime
        it.sendTime = sendTime
        // Display time starts as the creation time, not the send time.
        it.displayTime = createTime
    }
}
