package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetGroupMemberInfoListResponse(
    var items: List<GetGroupMemberInfoListItem>? = null
)
