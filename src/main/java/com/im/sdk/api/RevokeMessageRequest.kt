/*
 * Request body of message ids plus a single chat id, which is sent as chat_id.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RevokeMessageRequest(
    var ids: List<String>? = null,
    @SerializedName("chat_id")
    var chatId: String? = ""
)
