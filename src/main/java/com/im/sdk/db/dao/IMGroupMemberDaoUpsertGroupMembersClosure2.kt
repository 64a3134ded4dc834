/*
 * Holds basic member results and, when invoked with a database, hands them to the DAO's upsert
 * call.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.result.IMGroupMemberBasicResult

/**
 * 插入|更新群成员
 * @param groupMemberBasicResults 群成员集合
 */
internal class IMGroupMemberDaoUpsertGroupMembersClosure2(
        val groupMemberBasicResults: List<IMGroupMemberBasicResult>?
) : suspend (InnerIMDataBase) -> Unit {

    override suspend fun invoke(db: InnerIMDataBase) {
        // orEmpty turns a null list into an empty one, so the DAO never receives null.
        db.groupMemberDao().upsertGroupMembers(groupMemberBasicResults.orEmpty())
    }
}
