/*
 * Suspend function object that queries the captured group's member entities matching the passed
 * uids, with the same body as the ConvertToUserInfo closure.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

internal class IMGroupMemberManagerGetGroupMembersInfosGroupMemberMapClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val groupId: String
) : suspend (MutableList<String>) -> MutableList<IMGroupMemberEntity> {
    override suspend fun invoke(it: MutableList<String>): MutableList<IMGroupMemberEntity> {
        // Converting to a set drops duplicate uids, and a null DAO result maps to an empty list.
        return imContext.userDbQueue.getIMDataBase().groupMemberDao().queryGroupMemberInfoByGroupIdAndUids(groupId, it.toMutableSet())?.toMutableList() ?: mutableListOf()
    }
}
