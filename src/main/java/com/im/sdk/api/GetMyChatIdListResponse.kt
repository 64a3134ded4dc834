/*
 * Chat id list response. errorCode defaults to 0, so a reply without err_code counts as success in
 * GetMyChatIdList.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetMyChatIdListResponse(
    val items: List<String>? = null,
    @SerializedName("err_code")
    var errorCode: Int? = 0,
    @SerializedName("err_msg")
    var errorMsg: String? = ""
)
