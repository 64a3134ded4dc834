package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class MessageSequenceItemResponse(
    var mid: String? = "",
    var sequence: Long? = 0L
)
