/*
 * Packages a member-row lookup across a list of group ids as a suspend database function.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

internal class IMGroupMemberDaoQueryGroupMembersClosure2(
    private val groupIds: List<String>?,
) : suspend (InnerIMDataBase) -> List<IMGroupMemberEntity>? {
    /**
     * groupIds is forwarded to the DAO unchanged.
     */
    override suspend fun invoke(it: InnerIMDataBase): List<IMGroupMemberEntity>? =
        it.groupMemberDao().queryGroupMembers(groupIds)
}
