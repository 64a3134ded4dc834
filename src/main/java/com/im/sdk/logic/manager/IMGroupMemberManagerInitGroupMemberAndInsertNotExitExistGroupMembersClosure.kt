/*
 * Suspend function object that looks up stored group member entities for the passed ids via
 * queryGroupMembersByPids, with no group filter.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

internal class IMGroupMemberManagerInitGroupMemberAndInsertNotExitExistGroupMembersClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (MutableList<String>) -> MutableList<IMGroupMemberEntity> {
    override suspend fun invoke(value: MutableList<String>): MutableList<IMGroupMemberEntity> {
        // A null DAO result yields an empty list, so callers never receive null.
        return imContext.userDbQueue.getIMDataBase().groupMemberDao().queryGroupMembersByPids(value)?.toMutableList() ?: mutableListOf()
    }
}
