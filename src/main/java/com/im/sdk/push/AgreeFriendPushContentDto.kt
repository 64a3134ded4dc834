/*
 * Gson-mapped content of an agree-friend push with operator, target list and temId; @Keep keeps
 * the class and its fields through code shrinking.
 */
package com.im.sdk.push

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AgreeFriendPushContentDto(

	@field:SerializedName("operator")
	var operator: String? = "",

	@field:SerializedName("target")
	var target: List<String>? = null,

	@field:SerializedName("temId")
	var temId: String? = ""
)
