/*
 * Suspend function object that runs a keyword search through the global search DAO and returns a
 * string-to-string map.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.getIMDataBase

/**
 * 根据搜索关键词查询消息
 */
internal class IMSearchMessageDbSearchSearchMessageMapClosure(private val owner: IMSearchMessageDb) :
    suspend (List<String>) -> Map<String, String> {

    /**
     * No limit argument is passed here.
     */
    override suspend fun invoke(keywords: List<String>): Map<String, String> =
        getIMDataBase(owner.imContext.userDbQueue).globalSearchDao()
            .searchMessages(keywords)
}
