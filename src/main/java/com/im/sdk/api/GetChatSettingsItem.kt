/*
 * Holds one chat's settings as read from JSON by Gson, with nullable fields that default to empty
 * or zero. It also converts itself into the local conversation entity.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.sdk.db.model.IMConversationEntity

@Keep
data class GetChatSettingsItem(
    @SerializedName("background")
    var background: String? = null,
    @SerializedName("chat_id")
    var chatId: String? = "",
    @SerializedName("create_time")
    var createTime: Long? = 0,
    @SerializedName("is_mute_notify")
    var isMuteNotify: Int? = 0,
    @SerializedName("is_show_name")
    var isShowName: Int? = 0,
    @SerializedName("is_top")
    var isTop: Int? = 0,
    @SerializedName("top_time")
    var topTime: Long? = 0,
    @SerializedName("top_sequence")
    var topSequence: Long? = 0,
    @SerializedName("mute_time")
    var muteTime: Long? = 0,
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("update_time")
    var updateTime: Long? = 0,
    @SerializedName("hide_sequence")
    var hideSequence: Long? = 0
) {

    /**
     * Null chatId, uid and isMuteNotify become an empty string or 0. isTop, topTime and
     * hideSequence are passed on unchanged, null included. background, the create and update
     * times, muteTime, isShowName and topSequence are not carried over.
     */
    fun toGroupConversationEntity(): IMConversationEntity {
        return IMConversationEntity(
            chatId = chatId ?: "",
            uid = uid ?: "",
            isMute = isMuteNotify ?: 0,
            isTop = isTop,
            topTime = topTime,
            hideSequence = hideSequence
        )
    }

}
