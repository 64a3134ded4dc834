/*
 * Request body carrying group ids, sent under the JSON key "ids".
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetGroupListNameRequest(
	@SerializedName("ids") var gids : List<String>? = null
)
