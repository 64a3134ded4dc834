/*
 * Suspend function that asks the user database's message DAO for the highest sequence among the
 * given ids and passes its nullable result on unchanged.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

internal class IMManagerSyncRemoteMessagesMaxExistSequenceClosure(private val imContext: IMSdk.IMSDKContext) :
    suspend (List<String>) -> Long? {

    override suspend fun invoke(value: List<String>): Long? {
        val dao = getIMDataBase(imContext.userDbQueue).messageDao()
        return dao.queryMaxSequence(value)
    }
}
