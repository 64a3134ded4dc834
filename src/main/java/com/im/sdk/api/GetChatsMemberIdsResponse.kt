/*
 * Response model where code maps explicitly to JSON "code" and defaults to 0, and items maps by
 * its field name.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetChatsMemberIdsResponse(
    @SerializedName("code")
    var code: Int? = 0,
    val items: List<GetChatsMemberIdsItemResponse>? = null
)
