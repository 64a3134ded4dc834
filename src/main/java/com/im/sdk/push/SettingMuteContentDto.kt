/*
 * Gson reads the JSON array under chat_ids into a nullable list of strings.
 */
package com.im.sdk.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SettingMuteContentDto(
    @SerializedName("chat_ids")
    var chatIds: List<String>?
)
