/*
 * Packages a lookup of one group's members for a set of uids as a suspend database function.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

internal class IMGroupMemberDaoQueryGroupMemberInfoByGroupIdAndUidsClosure2(
    private val groupId: String?,
    private val uids: Set<String>?,
) : suspend (InnerIMDataBase) -> List<IMGroupMemberEntity>? {
    /**
     * Because uids is a Set, the same id cannot be passed twice.
     */
    override suspend fun invoke(it: InnerIMDataBase): List<IMGroupMemberEntity>? =
        it.groupMemberDao().queryGroupMemberInfoByGroupIdAndUids(groupId, uids)
}
