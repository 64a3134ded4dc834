package com.im.sdk.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 消息的具体内容
 */
@Keep
data class WebSocketContent<T>(
    // 功能字段
    @SerializedName("cmd")
    var cmd: String? = "",
    @SerializedName("items")
    var items: T?,
) {

}
