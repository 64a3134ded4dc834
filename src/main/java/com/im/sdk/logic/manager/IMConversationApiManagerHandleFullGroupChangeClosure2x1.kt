/*
 * Writes the given group sequence entities through groupSequenceDao's upsert in a single call, on
 * the database reached via imContext.userDbQueue, and returns nothing.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMGroupSequenceEntity
import kotlinx.coroutines.CoroutineScope

internal class IMConversationApiManagerHandleFullGroupChangeClosure2x1(
    private val imContext: IMSdk.IMSDKContext,
    private val groupSequenceList: List<IMGroupSequenceEntity>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        imContext.userDbQueue.getIMDataBase().groupSequenceDao()
            .upsert(groupSequenceList.toMutableList())
    }
}
