package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageManagerQueryMaxMessageIndexClosure2(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> List<IMMessageEntity> {

    override suspend fun invoke(ids: List<String>): List<IMMessageEntity> {
        val messageDao = imContext.userDbQueue.getIMDataBase().messageDao()
        // Null entries are dropped and a null list becomes empty, so callers never receive nulls
        // here.
        val result = messageDao.queryMessageIndexByChatIds(ids.toMutableSet())?.filterNotNull() ?: ArrayList()
        return result
    }
}
