/*
 * Request body for the mute call, which Gson writes with the keys chat_id and is_mute_notify.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateChatIsMuteNotifyRequest(
    // 会话ID
    @SerializedName("chat_id")
    var chatId: String?,
    // 是否免打扰
    @SerializedName("is_mute_notify")
    var isMuteNotify: Int,

)
