/*
 * Returns the ids among the given group ids that the user database's group sequence DAO reports,
 * or an empty list when the query returns null.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

internal class IMConversationApiManagerRequestGroupSequenceLocalConversationSeqIdsClosure(private val imContext: IMSdk.IMSDKContext) : suspend (List<String>) -> List<String> {

    override suspend fun invoke(it: List<String>): List<String> {
        val queryGroupIds = imContext.userDbQueue.getIMDataBase().groupSequenceDao().queryGroupIds(it.toMutableList())
        return queryGroupIds ?: ArrayList()
    }
}
