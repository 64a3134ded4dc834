/*
 * Gson response with message status items and an error code read from err_code, defaulting to 0.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageStatusResponse(
    var items: List<MessageStatusItem>? = null,
    @SerializedName("err_code")
    var errCode: Int? = 0
)
