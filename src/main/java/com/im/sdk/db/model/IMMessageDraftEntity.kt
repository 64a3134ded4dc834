/*
 * Stores a message draft for each chat, with sender, content, timing and read-state fields.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.im.sdk.db.constant.IMMessageStatus

/**
 * chatId is the primary key, so each chat holds at most one draft; status defaults to
 * IMMessageStatus.Sending and type to 1.
 */
@Entity(tableName = "im_message_draft")
class IMMessageDraftEntity(
    @PrimaryKey
    var chatId: String,
    var aChatId: String = "",
    var mid: String,
    var amid: String = "",
    var sequence: Long? = 0,
    var sender: String? = "",
    var status: Int? = IMMessageStatus.Sending.value(),
    var type: Int? = 1,
    var content: String? = "",
    var extra: String? = "",
    var crateTime: Long? = 0,
    var sendTime: Long? = 0,
    var displayTime: Long? = 0,
    var isHide: Boolean? = false,
    var action: String? = "",

    /**
     * 当前消息是否已读
     */
    @Expose(serialize = false,deserialize = false)
    var isRead: Int = 0,

    var atType: Int? = 0,
)
