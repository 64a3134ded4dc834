/*
 * Declares a full-text search table over im_fts_message_content, so text searches on content can
 * return the matching mid, chatId and type.
 */
package com.im.sdk.db.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4
import androidx.room.PrimaryKey

@Fts4(
        tokenizer = "simple",
        tokenizerArgs = ["separators=' '"],
        contentEntity = IMFtsMessageContentEntity::class
)
@Entity(tableName = "im_fts_message")
@Keep
class IMFtsMessageEntity {
    /**
     * Maps to the FTS rowid, which Room assigns when the value is left at 0.
     */
    @ColumnInfo(name = "rowid")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var mid: String = ""

    var chatId: String = ""

    var type: Int? = 1

    var content: String? = ""
}
