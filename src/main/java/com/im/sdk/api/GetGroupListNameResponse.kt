package com.im.sdk.api

import androidx.annotation.Keep

// 群名称列表项与 GroupInfoItem 相同
typealias GetGroupListNameItem = GroupInfoItem

@Keep
data class GetGroupListNameResponse(
    var items: List<GetGroupListNameItem>? = null
)
