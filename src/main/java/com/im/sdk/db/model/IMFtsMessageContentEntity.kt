/*
 * Holds the searchable message rows that the full-text table in IMFtsMessageEntity reads its
 * content from, one row per message keyed by mid. Two instances are equal when their mid matches,
 * which agrees with hashCode.
 */
package com.im.sdk.db.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "im_fts_message_content")
@Keep
class IMFtsMessageContentEntity {
        /**
         * Not the primary key; it starts at 0, and nothing here sets it.
         */
        var id: Long = 0

        @PrimaryKey
        var mid: String = ""

        /**
         * 会话id
         *
         * @property chatId chat id
         */
        var chatId: String = ""

        /**
         * 消息类型
         *
         * @property type message type
         */
        var type: Int? = 1

        /**
         * 消息内容
         *
         * @property content message content
         */
        var content: String? = ""

        override fun hashCode(): Int {
            return mid.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }
            if (other !is IMFtsMessageContentEntity) {
                return false
            }
            return this.mid == other.mid
        }
}
