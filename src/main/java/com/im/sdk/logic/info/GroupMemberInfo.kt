/*
 * Parcelable member of a group whose identity is its uid alone. Equality and hashing ignore every
 * other field, so collections treat one uid as one member.
 */
package com.im.sdk.logic.info

import android.annotation.SuppressLint
import android.os.Parcelable
import com.im.common.oss.bucket.vo.FileVo
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class GroupMemberInfo(
    val groupId: String? = null,

    val uid: String? = null,

    var userName: String? = "",

    var avatarUrl: String? = null,

    var avatarInfo: FileVo? = null,

    val roleType: Int? = 3,//1群主  2管理者  3群成员  5系统

    val newAdd: Boolean? = false,//是否属于新加入无法管理

    val createTime: Long? = 0,

    val adminTime: Long? = 0,

    var showDel: Boolean? = false,//是否显示删除角标
) : Parcelable {
    /**
     * Role-only member: groupId, uid, userName and avatarUrl are passed as null, so userName loses
     * its "" default. All such members share a null uid and therefore compare equal.
     */
    constructor(roleType: Int) : this(null, null, null, null, roleType = roleType)

    /**
     * Must stay consistent with equals: only uid is hashed, and a null uid hashes to 0.
     */
    override fun hashCode(): Int {
        return uid?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is GroupMemberInfo) return false
        if (other.uid == this.uid) return true
        return false
    }

    override fun toString(): String {
        return "GroupMemberInfo(groupId=$groupId, uid=$uid, userName=$userName, avatarUrl=$avatarUrl, avatarInfo=$avatarInfo, roleType=$roleType, newAdd=$newAdd, createTime=$createTime, adminTime=$adminTime, showDel=$showDel)"
    }
}
