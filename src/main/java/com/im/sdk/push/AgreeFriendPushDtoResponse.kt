/*
 * Gson-mapped agree-friend push envelope: content arrives as a string, and the constructor
 * requires it, next to an id.
 */
package com.im.sdk.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AgreeFriendPushDtoResponse(

    @field:SerializedName("content")
	var content: String?,

    @field:SerializedName("id")
	var id: String? = ""
)
