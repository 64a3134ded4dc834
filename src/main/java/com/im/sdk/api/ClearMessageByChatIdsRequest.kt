/*
 * Gson-mapped chat_ids and except_mids lists, both null by default, that ClearMessageByChatIds
 * serializes as its request body.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ClearMessageByChatIdsRequest(
    // 会话列表
    @SerializedName("chat_ids")
    var chatIds: List<String>? = null,
    // 排除的消息
    @SerializedName("except_mids")
    var mids: List<String>? = null
)
