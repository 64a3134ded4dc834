/*
 * Holds a non-null list of member entities and, when invoked with a database, writes it through
 * the DAO's update call, returning nothing.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

/**
 * 更新群成员
 * @param list 群成员集合
 */
internal class IMGroupMemberDaoUpdateGroupMemberClosure2(
        val list: List<IMGroupMemberEntity>
) : suspend (InnerIMDataBase) -> Unit {

    override suspend fun invoke(db: InnerIMDataBase) {
        db.groupMemberDao().updateGroupMember(list)
    }
}
