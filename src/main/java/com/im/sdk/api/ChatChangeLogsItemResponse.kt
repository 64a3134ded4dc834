/*
 * Maps one chat's change-log reply item, whose type defaults to INFO_TYPE_ALL and whose logs may
 * be null, and turns it into a group-sequence database entity.
 */
package com.im.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.im.sdk.db.model.IMGroupSequenceEntity

@Keep
data class ChatChangeLogsItemResponse constructor(
    @SerializedName("type")
    var type: Int? = ChatChangeLogs.INFO_TYPE_ALL,
    @SerializedName("chat_id")
    var chatId: String = "",
    @SerializedName("max_sequence")
    var maxSequence: Long = 0,
    @SerializedName("logs")
    var logs: List<ChatChangeLogsItems>? = null
) {
    /**
     * Only groupId and sequence are set, from chatId and maxSequence.
     */
    fun toEntity() = IMGroupSequenceEntity().also {
        it.groupId = chatId
        it.sequence = maxSequence
    }
}
