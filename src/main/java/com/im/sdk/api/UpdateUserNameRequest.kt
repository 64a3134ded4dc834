/*
 * Gson request body holding optional fName and lName, serialized under the f_name and l_name keys.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateUserNameRequest(
        @SerializedName("f_name")
        var fName: String? = null,
        @SerializedName("l_name")
        var lName: String? = null)
