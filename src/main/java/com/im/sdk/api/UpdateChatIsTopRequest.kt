/*
 * Request body for the pin call, sent as chat_id, is_top and local_time; is_top takes
 * UpdateChatIsTop's IS_TOP or IS_NOT_TOP.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateChatIsTopRequest(
    // 会话ID
    @SerializedName("chat_id")
    var chatId: String?,
    // 是否置顶 1 置顶 0 不置顶
    @SerializedName("is_top")
    var isTop: Int,
    // 设置置顶时间
    @SerializedName("local_time")
    var localTime: Long,
)
