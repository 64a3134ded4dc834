/*
 * Writes the given group sequence entities to the user database through the group sequence DAO's
 * upsert; the scope argument is not used.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMGroupSequenceEntity
import kotlinx.coroutines.CoroutineScope

//保存群序列信息
internal class IMConversationApiManagerHandleIncrementGroupChangeClosure3x1(
    private val imContext: IMSdk.IMSDKContext,
    private val groupSequenceList: List<IMGroupSequenceEntity>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val groupSequenceDao = imContext.userDbQueue.getIMDataBase().groupSequenceDao()
        // A new mutable list is built from the input before the upsert, and an empty input is
        // still passed on as-is.
        groupSequenceDao.upsert(groupSequenceList.toMutableList())
    }
}
