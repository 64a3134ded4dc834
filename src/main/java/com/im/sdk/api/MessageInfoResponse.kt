/*
 * Gson response with message items and an error code read from err_code, defaulting to 0.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageInfoResponse(
    var items: List<MessageInfoItem>? = null,
    @SerializedName("err_code")
    var errorCode: Int? = 0
)
