/*
 * Captures group ids and, once invoked with a database, fetches the matching member entities
 * through its group-member DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

/**
 * 查询群成员（根据群id）
 * @param groupIds 群id集合
 */
internal class IMGroupMemberDaoQueryGroupMembersByGroupIdClosure2(
        val groupIds: List<String>?
) : suspend (InnerIMDataBase) -> List<IMGroupMemberEntity>? {

    /**
     * @return 群成员集合
     */
    override suspend fun invoke(db: InnerIMDataBase): List<IMGroupMemberEntity>? {
        // A null groupIds list is passed to the DAO unchanged.
        return db.groupMemberDao().queryGroupMembersByGroupId(groupIds)
    }
}
