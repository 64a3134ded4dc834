package com.im.sdk

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** 输入中通道的应答：会话及其中正在输入的用户 */
@Keep
data class ChannelResponse(
    @SerializedName("achat_id")
    var aChatId: String? = "",
    var auids: List<String>? = null
)
