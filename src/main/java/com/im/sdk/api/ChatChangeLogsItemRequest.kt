/*
 * Describes one chat in a change-log request by its id and max sequence, which default to empty
 * and zero.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatChangeLogsItemRequest constructor(
    @SerializedName("chat_id")
    var chatId: String = "",
    @SerializedName("max_sequence")
    var maxSequence: Long = 0,
)
