/*
 * Gson item pairing a message id with a status, defaulting to 0.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class MessageStatusItem(
    var mid: String? = "",
    // 非0为禁用
    var status: Int? = 0
)
