/*
 * Chat list reply: items plus err_code, which GetChatList treats as a failure unless null or 0.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetChatListResponse(
    var items: MutableList<GetChatListItemResponse>? = null,
    @SerializedName(value = "err_code")
    var errorCode: Int? = 0,
    @SerializedName(value = "err_msg")
    var errorMsg: String? = ""
)
