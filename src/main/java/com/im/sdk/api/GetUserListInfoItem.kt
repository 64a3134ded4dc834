/*
 * One user entry; the JSON field id maps to uid, next to auid.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserListInfoItem(
    @SerializedName("id")
    val uid: String? = "", val auid: String? = ""
)
