package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

/**
 * 查询消息的最大 index
 */
internal class IMMessageManagerQueryMaxMessageIndexMapClosure2(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> Map<String, Long> {

    override suspend fun invoke(ids: List<String>): Map<String, Long> {
        val messageDao = imContext.userDbQueue.getIMDataBase().messageDao()
        // Duplicate chat ids collapse into the set; a null result is returned as an empty map.
        val result = messageDao.queryMessageIndexMap(ids.toMutableSet()) ?: HashMap()
        return result
    }
}
