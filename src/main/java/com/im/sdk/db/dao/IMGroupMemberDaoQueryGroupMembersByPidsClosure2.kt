/*
 * Holds member pids and, when invoked with a database, reads the matching member entities through
 * the group-member DAO.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

/**
 * 查询群成员（根据群成员pid）
 * @param pids 群成员pid集合
 */
internal class IMGroupMemberDaoQueryGroupMembersByPidsClosure2(
        val pids: List<String>?
) : suspend (InnerIMDataBase) -> List<IMGroupMemberEntity>? {

    /**
     * @return 群成员集合
     */
    override suspend fun invoke(db: InnerIMDataBase): List<IMGroupMemberEntity>? {
        // There is no null check here, so pids go to the DAO unchanged.
        return db.groupMemberDao().queryGroupMembersByPids(pids)
    }
}
