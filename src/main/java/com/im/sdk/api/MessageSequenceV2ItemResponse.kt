package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class MessageSequenceV2ItemResponse(
    var mid: String? = "",
    var sequence: Long? = 0L,
    var isRead: Int? = 0,
    // 删除状态
    var status: Int? = 0
)
