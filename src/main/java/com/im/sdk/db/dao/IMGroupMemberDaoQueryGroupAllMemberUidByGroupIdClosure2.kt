/*
 * Packages a member uid lookup for one group as a suspend function that takes the database.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMGroupMemberDaoQueryGroupAllMemberUidByGroupIdClosure2(
    private val groupId: String?,
) : suspend (InnerIMDataBase) -> List<String>? {
    /**
     * Passes groupId on to the DAO unchanged, null included.
     */
    override suspend fun invoke(it: InnerIMDataBase): List<String>? =
        it.groupMemberDao().queryGroupAllMemberUidByGroupId(groupId)
}
