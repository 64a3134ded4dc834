/*
 * Request body for creating a chat. Gson writes aChatId under the key achat_id and the other
 * fields by their own names.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateChatRequest(
    var id: String? = null,
    @SerializedName("achat_id")
    var aChatId: String? = null,
    var name: String? = null,
    var auids: List<String>? = null,
    var type: Int = 1
)
