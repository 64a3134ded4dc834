/*
 * Holds one online-status entry from the JSON field is_online; convert turns a null auid or
 * isOnline into an empty string or zero.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.sdk.IMUserConnectInfo

@Keep
data class GetUserConnectInfoItem(
    var auid: String? = "",
    @SerializedName("is_online")
    var isOnline: Int? = 0
) {
    fun convert(): IMUserConnectInfo {
        return IMUserConnectInfo(auid ?: "", isOnline ?: 0)
    }
}
