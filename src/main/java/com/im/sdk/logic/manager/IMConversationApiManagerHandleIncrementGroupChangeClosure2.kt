/*
 * Refreshes user info for the collected uids by passing a new list built from the set to
 * IMUserManager.refreshUserList.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk

//更新增量用户信息
internal class IMConversationApiManagerHandleIncrementGroupChangeClosure2(
    private val refreshUids: MutableSet<String>,
    private val imContext: IMSdk.IMSDKContext,
) : suspend () -> Unit {

    override suspend fun invoke() {
        IMUserManager.refreshUserList(refreshUids.toMutableList(), imContext)
    }
}
