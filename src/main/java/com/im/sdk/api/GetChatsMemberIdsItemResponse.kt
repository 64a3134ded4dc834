/*
 * Member uids for the entry identified by id, both defaulting to empty.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetChatsMemberIdsItemResponse(
    var uids: List<String>? = ArrayList(),
    var id: String? = ""
)
