package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

internal class IMMessageManagerGetUnreadCountMessageMapClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> Map<String, String> {

    override suspend fun invoke(ids: List<String>): Map<String, String> {
        val messageDao = imContext.userDbQueue.getIMDataBase().messageDao()
        // The listed message types are passed to the query, and a null result becomes an empty
        // map.
        val result = messageDao.queryUnReadConversationMessages(
            ids, IMMessageManager.notUnReadMessageTypes
        ) ?: HashMap()
        return result
    }
}
