/*
 * Holds a Gson-mapped operator and target pair; operator defaults to empty, target to null.
 */
package com.im.sdk.push

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BlockPushContentDto(
    @SerializedName("operator")
    var operator: String? = "",
    @SerializedName("target")
    var target: String? = null
)
