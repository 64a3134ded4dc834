/*
 * Loads the message entities for the given mids from the current user's database, including
 * deleted ones, wrapped as a suspendable function object.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity

internal class IMMessageManagerQueryMessagesByMidsIncludeDelMessageListClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> List<IMMessageEntity> {

    override suspend fun invoke(mids: List<String>): List<IMMessageEntity> {
        return getIMDataBase(imContext.userDbQueue).messageDao().queryMessagesByMidsIncludeDel(mids)
    }
}
