/*
 * Holds a message text that Gson reads from the JSON key text.
 */
package com.im.sdk.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewMessageTextContentDto(
    @SerializedName("text")
    var text: String? = ""
)
