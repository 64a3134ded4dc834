/*
 * Notice settings request body, filled by GetNoticeSettings with the highest stored template
 * sequence.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetNoticeSettingsRequest(
    @SerializedName("sequence")
    var sequence: Long? = 0L
)
