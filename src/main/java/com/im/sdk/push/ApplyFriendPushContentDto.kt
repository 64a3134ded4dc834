/*
 * Gson-mapped apply-friend push content with the same operator, target and temId fields as the
 * agree-friend content.
 */
package com.im.sdk.push

import com.google.gson.annotations.SerializedName

data class ApplyFriendPushContentDto(

	@field:SerializedName("operator")
	var operator: String? = "",

	@field:SerializedName("target")
	var target: List<String>? = null,

	@field:SerializedName("temId")
	var temId: String? = ""
)
