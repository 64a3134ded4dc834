package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 查询2个用户相同群聊
 * @param uid1 第一个用户id
 * @param uid2 第二个用户id
 */
internal class IMGroupMemberDaoQuerySameGroupListClosure2(
        val uid1: String?,
        val uid2: String?
) : suspend (InnerIMDataBase) -> List<String>? {

    /**
     * @return 相同群聊集合
     */
    override suspend fun invoke(db: InnerIMDataBase): List<String>? {
        // Both ids may be null and are passed in the order given; callers handle a null result.
        return db.groupMemberDao().querySameGroupList(uid1, uid2)
    }
}
