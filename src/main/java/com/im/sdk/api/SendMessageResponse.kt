/*
 * Send reply parsed by Gson; errorCode, errorMsg and isSuc read snake_case keys, and every field
 * is nullable with a default.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SendMessageResponse(
    @SerializedName("err_code")
    var errorCode: Int? = 0,
    var sequence: Long? = 0,
    @SerializedName("err_msg")
    var errorMsg: String? = "",
    @SerializedName("is_suc")
    var isSuc: Int? = 0,
    var reason: String? = "",
)
