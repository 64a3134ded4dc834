/*
 * Stores one group member per id, where role takes OWNER, ADMIN or PEOPLE and defaults to PEOPLE.
 */
package com.im.sdk.db.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The composite index covers lookups by groupId alone, or by groupId together with uid.
 */
@Entity(
    tableName = "im_group_member_info",
    indices = [Index("groupId", "uid")]
)
data class IMGroupMemberEntity(
    @PrimaryKey
    var id: String,
    var groupId: String? = null,
    var uid: String? = null,
    var alias: String? = null,
    /**
     * OWNER = 1 ADMIN = 2 PEOPLE = 3
     */
    var role: Int? = PEOPLE,
    var createTime: Long? = 0,
    var adminTime: Long? = 0,
) {
    /**
     * Only id is compared, so two members with the same id but different other fields count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is IMGroupMemberEntity) {
            return false
        }
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
