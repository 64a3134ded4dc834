package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetGroupMemberInfoByIdsRequest(
    var ids: List<String>? = null
)
