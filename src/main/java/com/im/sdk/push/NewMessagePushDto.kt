/*
 * Carries one new-message push decoded by Gson, with each property bound to the snake_case JSON
 * key in its annotation.
 */
package com.im.sdk.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent keys keep them.
 */
@Keep
data class NewMessagePushDto(
    @SerializedName("chat_id")
    var chatId: String? = "",
    @SerializedName("create_time")
    var createTime: Long? = 0L,
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("sender_id")
    var senderId: String? = "",
    @SerializedName("sequence")
    var sequence: Long? = 0L,
    @SerializedName("type")
    var type: Int? = 0
)
