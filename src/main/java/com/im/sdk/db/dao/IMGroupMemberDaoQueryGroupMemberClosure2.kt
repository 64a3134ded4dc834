/*
 * Packages a member lookup by one group and several uids as a suspend database function.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

internal class IMGroupMemberDaoQueryGroupMemberClosure2(
    private val groupId: String?,
    private val uid: List<String>?,
) : suspend (InnerIMDataBase) -> List<IMGroupMemberEntity>? {
    /**
     * Both arguments go to the DAO in the same order as the constructor takes them.
     */
    override suspend fun invoke(it: InnerIMDataBase): List<IMGroupMemberEntity>? =
        it.groupMemberDao().queryGroupMember(groupId, uid)
}
