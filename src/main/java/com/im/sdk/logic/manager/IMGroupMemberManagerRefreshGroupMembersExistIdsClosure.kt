/*
 * Suspend function that loads member uids for the given group ids from the user database opened on
 * the context's queue.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

internal class IMGroupMemberManagerRefreshGroupMembersExistIdsClosure(private val imContext: IMSdk.IMSDKContext) :
    suspend (List<String>) -> List<String> {

    override suspend fun invoke(chatIds: List<String>): List<String> {
        val dao = getIMDataBase(imContext.userDbQueue).groupMemberDao()
        // A null DAO result becomes an empty list.
        return dao.queryGroupAllMemberUidByGroupIds(chatIds) ?: arrayListOf()
    }
}
