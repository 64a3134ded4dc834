/*
 * Suspend function object that deletes the captured group's member rows matching the given uids
 * through the user database's group member DAO.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

internal class IMGroupMemberManagerDeleteGroupMembersClosure2(
    private val imContext: IMSdk.IMSDKContext,
    private val groupId: String
) : suspend (MutableList<String>) -> Unit {
    override suspend fun invoke(it: MutableList<String>) {
        imContext.userDbQueue.getIMDataBase().groupMemberDao().deleteGroupMembersByUids(groupId, it)
    }
}
