/*
 * Room entity for table im_notice_settings: string content stored per id, indexed for lookup by
 * action plus lang and by sequence, with the sequence column defaulting to 0 in the database.
 */
package com.im.sdk.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "im_notice_settings",
    indices = [Index(value = ["action", "lang"]), Index(value = ["sequence"])]
)
data class IMTemplateEntity(
    @PrimaryKey
    var id: String = "",
    var action: String = "",
    var lang: String = "",
    var content: String = "",
    @ColumnInfo(defaultValue = "0")
    var sequence: Long = 0,
)
