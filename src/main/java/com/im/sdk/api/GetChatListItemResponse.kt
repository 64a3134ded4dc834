/*
 * Holds one conversation entry parsed from the chat list reply, with JSON keys mapped by
 * SerializedName, and copies it into a database conversation entity.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.sdk.db.model.IMConversationEntity

@Keep
data class GetChatListItemResponse(
    // 会话的chatid
    @SerializedName(value = "id")
    var chatId: String? = null,
    @SerializedName(value = "achat_id")
    var aChatId: String? = null,
    // Message Count
    @SerializedName(value = "init_count")
    var initCount: Int = 0,
    // 频道1，单群2，多群3
    @SerializedName(value = "type")
    var type: Int = 1,
    // 单群
    @SerializedName(value = "only_two")
    var onlyTwo: Int = 0,
    @SerializedName(value = "is_in")
    var isExistInGroup: Int? = 0
) {


    fun toGroupConversationEntity(): IMConversationEntity {
        val entity = IMConversationEntity()
        // Null ids are stored as empty strings; isExistInGroup is not copied into the entity.
        entity.chatId = this.chatId ?: ""
        entity.aChatId = this.aChatId ?: ""
        entity.type = this.type
        entity.initCount = this.initCount
        entity.onlyTwo = this.onlyTwo
        return entity
    }

}
