/*
 * Message-send payload for Gson serialization; annotated fields map to snake_case JSON keys, and
 * sendTime is the only field without a default.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SendMessageRequest(
    var mid: String? = "",
    var amid: String? = "",
    @SerializedName("achat_id")
    var aChatId: String? = "",
    @SerializedName("chat_id")
    var chatId: String? = "",
    var content: String? = "",
    var type: Int? = 1,
    var extra: String? = null,
    @SerializedName("send_time")
    var sendTime: Long
)
