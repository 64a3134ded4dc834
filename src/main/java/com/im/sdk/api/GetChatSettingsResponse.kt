/*
 * Reply holding the settings items, with the JSON err_code field read into status.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetChatSettingsResponse(
    val items: List<GetChatSettingsItem>? = null,
    @SerializedName("err_code")
    var status: Int? = 0,
)
