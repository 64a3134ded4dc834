/*
 * Gson-mapped entry pairing a uid with an integer status that defaults to 1.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatChangeLogsItems(
    @SerializedName("uid")
    var uid: String = "",
    // 会话列表状态
    @SerializedName("status")
    var status: Int = 1
)
