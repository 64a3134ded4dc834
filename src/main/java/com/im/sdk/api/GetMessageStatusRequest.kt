/*
 * Request body that sends a list of message ids under the JSON key ids.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetMessageStatusRequest(
    @SerializedName("ids")
    var mids: List<String>? = null
)
