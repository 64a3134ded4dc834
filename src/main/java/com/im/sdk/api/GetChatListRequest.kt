package com.im.sdk.api

import androidx.annotation.Keep

/**
 * description: 获取会话信息
 */
@Keep
data class GetChatListRequest(
    var ids: List<String>? = null
)
