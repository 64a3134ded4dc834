/*
 * Gson binds chat_id and top_sequence; the zero default for topSequence applies to Kotlin callers.
 */
package com.im.sdk.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingTopContentDto(
    @SerializedName("chat_id")
    var chatId: String?,
    @SerializedName("top_sequence")
    var topSequence: Long? = 0L
)
