package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetGroupMemberIdsResponse(
    var items: List<String>? = null
)
