/*
 * Suspend callback that asks the message DAO's existMids about the given mids.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

internal class IMMessageManagerDiffMidsExistMidsClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> List<String> {
    override suspend fun invoke(value: List<String>): List<String> {
        val dao = imContext.userDbQueue.getIMDataBase().messageDao()
        // Null entries returned by existMids are removed, so callers get only non-null strings.
        return dao.existMids(value).filterNotNull()
    }
}
