/*
 * Stores one name and avatar row per groupId in im_conversation_snapshot.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "im_conversation_snapshot")
class IMConversationSnapShotEntity {
    @PrimaryKey
    var groupId = ""
    var name: String? = null
    var avatar: String? = null
}
