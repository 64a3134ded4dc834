/*
 * Packages a member uid lookup across several groups as a suspend function value.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMGroupMemberDaoQueryGroupAllMemberUidByGroupIdsClosure2(
    private val ids: List<String>?,
) : suspend (InnerIMDataBase) -> List<String>? {
    /**
     * Forwards ids to the DAO as given, even when null.
     */
    override suspend fun invoke(it: InnerIMDataBase): List<String>? =
        it.groupMemberDao().queryGroupAllMemberUidByGroupIds(ids)
}
