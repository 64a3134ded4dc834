/*
 * Response to a user-list lookup; status defaults to 0 when absent.
 */
package com.im.sdk.api

import androidx.annotation.Keep

@Keep
data class GetUserListInfoResponse(
    /**
     * items :
     * status : 0
     */
    var items: List<GetUserListInfoItem>?,
    var status: Int? = 0
)
