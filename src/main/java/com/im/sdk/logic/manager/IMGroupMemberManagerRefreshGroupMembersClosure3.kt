/*
 * Suspend no-argument function object that refreshes the captured uids via
 * IMUserManager.refreshUserList, copying the set into a mutable list first.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk

internal class IMGroupMemberManagerRefreshGroupMembersClosure3(
    private val refreshUids: Set<String>,
    private val imContext: IMSdk.IMSDKContext
) : suspend () -> Unit {
    override suspend fun invoke() {
        IMUserManager.refreshUserList(refreshUids.toMutableList(), imContext)
    }
}
