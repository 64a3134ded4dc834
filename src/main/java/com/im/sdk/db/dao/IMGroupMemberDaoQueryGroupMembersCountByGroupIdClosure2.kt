/*
 * Holds one non-null group id and, when invoked with a database, returns the list of strings that
 * the DAO query yields for it.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 根据群id查询群成员id集合
 * @param groupId 群id
 */
internal class IMGroupMemberDaoQueryGroupMembersCountByGroupIdClosure2(
        val groupId: String
) : suspend (InnerIMDataBase) -> List<String>? {

    override suspend fun invoke(db: InnerIMDataBase): List<String>? {
        return db.groupMemberDao().queryGroupMembersCountByGroupId(groupId)
    }
}
