/*
 * Holds member ids as a suspend function object; invoking it with a database returns result rows
 * from the group-member DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMGroupMemberResult

/**
 * 查询群成员（根据群成员id）
 * @param ids 群成员id集合
 */
internal class IMGroupMemberDaoQueryGroupMembersByIdClosure2(
        val ids: List<String>?
) : suspend (InnerIMDataBase) -> List<IMGroupMemberResult>? {

    /**
     * @return 群成员集合
     */
    override suspend fun invoke(db: InnerIMDataBase): List<IMGroupMemberResult>? {
        // Null ids are forwarded to the DAO as they are.
        return db.groupMemberDao().queryGroupMembersById(ids)
    }
}
