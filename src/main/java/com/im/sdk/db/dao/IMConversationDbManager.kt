/*
 * Singleton that looks up conversations by chat id in three ways, all built the same way. Each
 * method hands DataBaseManager.splitArray the ids and a lambda that queries the conversation DAO.
 * The DAO comes from the IM database that getIMDataBase picks for imContext.userDbQueue.
 */
package com.im.sdk.db.dao

import com.im.common.db.DataBaseManager
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMConversationEntity

class IMConversationDbManager private constructor() {
    companion object {
        /**
         * Created on first access under a lock, so concurrent callers share one instance.
         */
        val INSTANCE: IMConversationDbManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IMConversationDbManager()
        }
    }

    /**
     * 查询会话id列表中已存在表的会话id
     */
    suspend fun getExistConversationIds(
        chatIds: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): List<String> {
        // A null chatIds list is treated as empty, and a null DAO result becomes an empty list.
        return DataBaseManager.splitArray(chatIds ?: arrayListOf()) {
            getIMDataBase(imContext.userDbQueue).conversationDao().queryExistConversationIds(it)
                ?.toMutableList() ?: arrayListOf()
        }
    }

    /**
     * 查询会话id列表中已存在表的会话
     */
    suspend fun getExistConversations(
        chatIds: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): List<IMConversationEntity> {
        return DataBaseManager.splitArray(chatIds ?: arrayListOf()) {
            // Duplicate ids are collapsed into a set before this query.
            getIMDataBase(imContext.userDbQueue).conversationDao().queryConversationList(it.toMutableSet())
                ?.toMutableList() ?: arrayListOf()
        }
    }

    /**
     * 查询会话id列表中未完成的会话id
     */
    suspend fun getNotCompleteConversationIds(
        chatIds: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): List<String> {
        return DataBaseManager.splitArray(chatIds ?: arrayListOf()) {
            getIMDataBase(imContext.userDbQueue).conversationDao()
                .queryNotCompleteConversationIds(it)?.toMutableList() ?: arrayListOf()
        }
    }
}
