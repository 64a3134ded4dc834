/*
 * Suspend function object that takes mids and returns message records from the global search DAO's
 * searchNormalMessageMids, using an IMSearchMessageDb owner.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.vo.IMSearchMessageDto

/**
 * 通过mid获取普通消息
 */
internal class IMSearchMessageDbSearchNormalMessagesClosure(private val owner: IMSearchMessageDb) :
    suspend (List<String>) -> List<IMSearchMessageDto> {
    override suspend fun invoke(mids: List<String>): List<IMSearchMessageDto> {
        // Resolves the database from the owner's userDbQueue on every invocation.
        return getIMDataBase(owner.imContext.userDbQueue).globalSearchDao()
            .searchNormalMessageMids(mids)
    }
}
