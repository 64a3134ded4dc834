package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetGroupMemberInfoListRequest(
    var id: String? = null,
    var uids: List<String>? = null
)
