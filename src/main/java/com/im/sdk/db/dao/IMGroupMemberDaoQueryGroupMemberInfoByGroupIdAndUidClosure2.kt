/*
 * Packages a single-member lookup by group and uid as a suspend database function.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

/**
 * Both keys are non-null, so callers must supply both.
 */
internal class IMGroupMemberDaoQueryGroupMemberInfoByGroupIdAndUidClosure2(
    private val groupId: String,
    private val uid: String,
) : suspend (InnerIMDataBase) -> IMGroupMemberEntity? {
    override suspend fun invoke(it: InnerIMDataBase): IMGroupMemberEntity? =
        it.groupMemberDao().queryGroupMemberInfoByGroupIdAndUid(groupId, uid)
}
