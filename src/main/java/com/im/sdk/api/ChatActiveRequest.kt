/*
 * Request body for the chat-active call: an optional chat id and a timestamp that defaults to
 * zero.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatActiveRequest constructor(
    @SerializedName("chat_id")
    var chatId: String? = null,
    @SerializedName("timestamp")
    var timestamp: Long = 0,
)
