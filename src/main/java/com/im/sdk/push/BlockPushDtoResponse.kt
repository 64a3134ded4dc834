/*
 * Gson-mapped envelope carrying a nullable content string and an id that defaults to empty.
 */
package com.im.sdk.push

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BlockPushDtoResponse(
    @SerializedName("content")
    var content: String?,
    @SerializedName("id")
    var id: String? = ""
)
