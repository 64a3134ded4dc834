package com.im.sdk.push

import com.google.gson.annotations.SerializedName

/**
 * 挤下线数据响应入参
 */
data class SqueezedOfflineDtoResponse(
    @SerializedName("content")
    var content: String?,
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("tag")
    var tag: Int? = 1
)
