/*
 * Gson model for temporary credentials: access key id, key secret, session token and expire value,
 * each nullable with an empty or zero default.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StsDto(
    @SerializedName("access_key_id")
    var accessKey: String? = "",

    @SerializedName("access_key_secret")
    var accessSecretKey: String? = "",
    @SerializedName("session_token")
    var sessionToken: String? = "",
    @SerializedName("expire")
    var expire: Long? = 0,
)
