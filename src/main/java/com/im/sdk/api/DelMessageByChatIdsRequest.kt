/*
 * Gson request body with chat ids under chat_ids; the mids list is sent as except_mids.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DelMessageByChatIdsRequest(
    @SerializedName("chat_ids")
    var chatIds: List<String>? = null,
    @SerializedName("except_mids")
    var mids: List<String>? = null
)
