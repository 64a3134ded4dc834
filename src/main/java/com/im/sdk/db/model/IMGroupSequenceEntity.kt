/*
 * Stores one sequence number per groupId, starting at 0.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "im_group_sequence")
data class IMGroupSequenceEntity(
    @PrimaryKey
    var groupId: String = "",
    var sequence: Long = 0,
)
