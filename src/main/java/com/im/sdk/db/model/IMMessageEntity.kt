/*
 * Maps one chat message to a row of the Room table im_message, next to integer flag constants for
 * its delete and read columns; id, mid, amid, chatId, aChatId and readStatus are non-null while
 * the other columns may be null.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.im.sdk.db.constant.IMMessageStatus

/**
 * Value 1 sets just the lowest bit, which marks a row deleted in delStatus.
 */
const val IS_DEL = 1

const val NOT_DEL = 0


const val IS_READ = 1
const val NOT_READ = 0

/**
 * A second row whose mid already exists breaks the unique index.
 */
@Entity(
    tableName = "im_message",
    indices = [
        Index("mid", unique = true),
        Index("chatId", "type"),
        Index("sequence", orders = [Index.Order.DESC]),
        Index("sender")
    ]
)
class IMMessageEntity(
    //本地消息id
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var mid: String, //服务器消息id
    var amid: String = "",
    var sequence: Long? = 0,
    var chatId: String,
    var aChatId: String = "",
    var sender: String? = "",
    var status: Int? = IMMessageStatus.Sending.value(),
    var type: Int? = 1,
    var content: String? = "",
    var extra: String? = "",
    var crateTime: Long? = 0,
    var sendTime: Long? = 0,
    var displayTime: Long? = 0,
    var delStatus: Int? = NOT_DEL, //最低位是1，表示删除了
    var action: String? = "",
    var readStatus: Int = NOT_READ, //当前消息是否已读
    var atType: Int? = 0,
    var isBrowse: Int? = 0, // 是否已浏览
    var isLocalSend: Boolean? = false,
)
