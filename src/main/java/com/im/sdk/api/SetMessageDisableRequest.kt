/*
 * Holds mid and bids, which is serialized under the key button_ids; both default to null.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SetMessageDisableRequest(
    var mid: String? = null,
    @SerializedName("button_ids")
    var bids: List<String>? = null,
)
