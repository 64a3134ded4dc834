/*
 * Gson-mapped holder for three nullable strings under the JSON keys operator, other and target,
 * each defaulting to "".
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ContentDto(
    @SerializedName("operator")
    var operator: String? = "",
    @SerializedName("other")
    var other: String? = "",
    @SerializedName("target")
    var target: String? = ""
)
