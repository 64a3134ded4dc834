/*
 * Room table im_share_me keyed by aUid, where the unique index on uid lets each uid appear in only
 * one row.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "im_share_me",
    indices = [Index(value = ["uid"], unique = true)]
)
class IMShareMeModel {
    @PrimaryKey
    var aUid: String = ""
    var uid: String = ""

    override fun toString(): String {
        return "IMShareMeModel(aUid='$aUid', uid='$uid')"
    }
}
