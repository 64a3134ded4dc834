package com.im.sdk.logic.helper

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase

// Returns the ids that already have a local conversation; an empty list if the query yields nothing.
internal class IMMessageHelperGetLocalAChatIdsClosure2(
    private val imContext: IMSdk.IMSDKContext
) : suspend (List<String>) -> List<String> {

    override suspend fun invoke(ids: List<String>): List<String> {
        // The database is looked up from imContext.userDbQueue on every call, not kept by this
        // class.
        return getIMDataBase(imContext.userDbQueue).conversationDao().queryAChatIds(ids)?: mutableListOf()
    }
}
