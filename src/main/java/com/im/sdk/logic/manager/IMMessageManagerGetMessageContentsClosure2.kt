package com.im.sdk.logic.manager

import com.im.sdk.IMSdk

/**
 * Refreshes the group member info of the given uids in the chat.
 */
internal class IMMessageManagerGetMessageContentsClosure2(
    private val notExistUids: List<String>,
    private val imContext: IMSdk.IMSDKContext,
    private val imDelegate: IMSdk.IMDelegate,
    private val aChatId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        val map = ArrayList<Pair<String, String>>()
        // Each uid is paired with this same chat id, so the refresh only touches members of this
        // one chat.
        for (uid in notExistUids) {
            map.add(Pair(aChatId, uid))
        }
        IMGroupMemberManager.getInstance().refreshGroupMemberInfos(map, imContext, imDelegate)
    }
}
