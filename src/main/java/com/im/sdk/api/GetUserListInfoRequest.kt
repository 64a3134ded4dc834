package com.im.sdk.api

import androidx.annotation.Keep

/**
 * Request body naming the users to look up; the list may be null.
 */
@Keep
data class GetUserListInfoRequest(
    /**
     * ids : user id list
     */
    var ids: List<String>?
)
