/*
 * Reply for the connect-info call; err_code maps to status, and its default of zero means success.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserConnectInfoResponse(
    val items: List<GetUserConnectInfoItem>? = null,
    @SerializedName("err_code")
    var status: Int? = 0
)
