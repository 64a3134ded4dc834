/*
 * Holds a user id and, when invoked with a database, asks the group-member DAO for the group ids
 * it returns for that user.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 查询和该用户相同的群聊
 * @param uid 用户id
 */
internal class IMGroupMemberDaoQuerySameGroupIdsClosure2(
        val uid: String?
) : suspend (InnerIMDataBase) -> List<String>? {

    /**
     * @return 群聊id集合
     */
    override suspend fun invoke(db: InnerIMDataBase): List<String>? {
        return db.groupMemberDao().querySameGroupIds(uid)
    }
}
