package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

/**
 * 查询消息最后一个显示时间
 */
internal class IMMessageManagerInsertLastMessageDisplayTimeMapClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> Map<String, Long> {

    override suspend fun invoke(ids: List<String>): Map<String, Long> {
        val messageDao = imContext.userDbQueue.getIMDataBase().messageDao()
        // Ids become a set, so duplicates are queried once; a null result becomes an empty map.
        val result = messageDao.queryMessageDisplayTimeMap(ids.toMutableSet()) ?: HashMap()
        return result
    }
}
