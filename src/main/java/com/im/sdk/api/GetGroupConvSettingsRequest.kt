/*
 * Request body that sends the chat id list under the JSON key chat_id.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetGroupConvSettingsRequest(
    @SerializedName("chat_id")
    var chatId: List<String>?
)
