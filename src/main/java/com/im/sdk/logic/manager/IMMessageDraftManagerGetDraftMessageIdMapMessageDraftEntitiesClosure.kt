/*
 * Loads draft entities for a batch of message id strings through the user database's draft DAO. A
 * null query result becomes an empty list, so callers never receive null.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.dao.IMMessageDraftDao
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageDraftEntity

internal class IMMessageDraftManagerGetDraftMessageIdMapMessageDraftEntitiesClosure(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> List<IMMessageDraftEntity> {

    override suspend fun invoke(value: List<String>): List<IMMessageDraftEntity> {
        val dao: IMMessageDraftDao = imContext.userDbQueue.getIMDataBase().messageDraftDao()
        return dao.queryDraftMessages(value) ?: arrayListOf()
    }
}
