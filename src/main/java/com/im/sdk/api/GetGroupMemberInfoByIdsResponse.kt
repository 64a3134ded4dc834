package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetGroupMemberInfoByIdsResponse(
    var items: List<GetGroupMemberInfoByIdsListItem>? = null
)
