/*
 * Gson-mapped apply-friend push envelope: string content, create_time read into createTime, an id
 * and a numeric type, all nullable.
 */
package com.im.sdk.push

import com.google.gson.annotations.SerializedName

data class ApplyFriendPushDtoResponse(

	@field:SerializedName("content")
	var content: String? = "",

	@field:SerializedName("create_time")
	var createTime: Long? = null,

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("type")
	var type: Int? = null
)
