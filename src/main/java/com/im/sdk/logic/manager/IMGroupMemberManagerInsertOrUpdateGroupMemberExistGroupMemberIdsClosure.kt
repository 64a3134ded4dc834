/*
 * Suspend function object that asks the group member DAO which of the passed member ids already
 * exist and returns them as a mutable list.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

internal class IMGroupMemberManagerInsertOrUpdateGroupMemberExistGroupMemberIdsClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (MutableList<String>) -> MutableList<String> {
    override suspend fun invoke(memberIds: MutableList<String>): MutableList<String> {
        // Null from the DAO becomes an empty list.
        return imContext.userDbQueue.getIMDataBase().groupMemberDao().queryExistGroupMemberList(memberIds)?.toMutableList() ?: mutableListOf()
    }
}
