/*
 * Request body carrying an optional list of ChatChangeLogsItemRequest entries, null when unset.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class ChatChangeLogsRequest(
    // 会话列表
    var chat: List<ChatChangeLogsItemRequest>? = null
)
