package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetGroupMemberIdsRequest(
    var id: String? = null
)
