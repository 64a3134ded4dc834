/*
 * Stores one user row in the Room table im_user, with uid as primary key.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "im_user")
data class IMUserEntity(
    @PrimaryKey var uid: String = "",
    var aUid: String? = "",
    var avatar: String? = null,
    var name: String? = null,
    var name3: String? = null
) {
    /**
     * Hashes only uid to match equals, so rows that differ in other fields count as one key.
     */
    override fun hashCode(): Int {
        return uid.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is IMUserEntity) {
            return false
        }
        return uid == other.uid
    }
}
