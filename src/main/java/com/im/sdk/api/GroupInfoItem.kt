/*
 * Holds one group's details as read from JSON, and turns them into a conversation entity for local
 * storage.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.common.toJson
import com.im.sdk.db.model.IMConversationEntity

@Keep
data class GroupInfoItem(
    /**
     * avatar :
     * id : 1
     * name :
     * uid :
     * is_in : 0  是否在群里，0-不在，1-在
     */
    @SerializedName("avatar")
    var avatar: UserExtInfoAvatar? = null,
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("uid")
    var uid: String? = "",
    @SerializedName("is_in")
    var isExistInGroup: Int? = 0
) {
    /**
     * Builds a new entity on each call: a null id, uid or name becomes an empty string, and
     * isExistInGroup is not copied over.
     */
    fun toGroupConversationEntity(): IMConversationEntity {
        val raw = IMConversationEntity()
        raw.chatId = id ?: ""
        raw.uid = uid ?: ""
        raw.name = name ?: ""
        // The avatar object is stored as its JSON text, or as null when there is no avatar.
        raw.avatar = avatar?.let {
            it.toJson().toString()
        }
        return raw
    }
}
