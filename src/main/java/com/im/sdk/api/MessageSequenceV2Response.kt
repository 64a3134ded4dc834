/*
 * Gson response with sequence items. isEnd is read from is_end and defaults to true.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MessageSequenceV2Response(
    var items: List<MessageSequenceV2ItemResponse>? = null,
    @SerializedName("is_end")
    var isEnd: Boolean = true
)
