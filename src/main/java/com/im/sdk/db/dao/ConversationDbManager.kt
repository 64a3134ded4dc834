/*
 * Thin suspend wrappers over the conversation table of the current user's database, reached
 * through imContext.userDbQueue on each call, plus a helper that registers a listener for
 * conversation info events. The id-set query goes through DataBaseManager.splitArray, and the
 * existence check is passed on to IMConversationDbManager.INSTANCE.
 */
package com.im.sdk.db.dao

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.DataBaseManager
import com.im.common.db.event.EventCenter
import com.im.sdk.IMSdk
import com.im.sdk.db.event.IMConversationInfoEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMConversationEntity

object ConversationDbManager {

    fun addConversationInfoCallback(
        lifecycleOwner: LifecycleOwner?,
        callback: IMConversationInfoEvent.ConversationInfoListener
    ): EventCenter<IMConversationInfoEvent> {
        // The listener is wrapped in a new IMConversationInfoEvent, and the returned EventCenter
        // is scoped to lifecycleOwner, which may be null.
        return EventCenter.handle<IMConversationInfoEvent>(lifecycleOwner)
            .addCallback(IMConversationInfoEvent().observe(callback))
    }

    /**
     * 查询会话表中的会话（原始行）
     */
    suspend fun queryRawConversations(chatIds: Set<String>?, imContext: IMSdk.IMSDKContext): List<IMConversationEntity>? {
        // A null id set becomes an empty list. The block queries each list that splitArray hands
        // it and turns a null DAO result into an empty list.
        return DataBaseManager.splitArray(chatIds?.toMutableList() ?: arrayListOf()) {
            getIMDataBase(imContext.userDbQueue).conversationDao().queryConversationList(it.toMutableSet()) ?: arrayListOf()
        }
    }

    suspend fun queryConversations(chatIds: Set<String>?, imContext: IMSdk.IMSDKContext) =
        queryRawConversations(chatIds, imContext)

    suspend fun loadMoreConversations(timeStamp: Long?, count: Int, imContext: IMSdk.IMSDKContext) =
        getIMDataBase(imContext.userDbQueue).conversationDao().loadMoreConversations(timeStamp, count)

    /**
     * 已存在表中的会话id
     */
    suspend fun queryExistChat(chatIds: List<String>?, imContext: IMSdk.IMSDKContext) =
        IMConversationDbManager.INSTANCE.getExistConversationIds(chatIds, imContext)

    suspend fun insertGroupConversation(conversation: IMConversationEntity?, imContext: IMSdk.IMSDKContext) =
        getIMDataBase(imContext.userDbQueue).conversationDao().insertGroupConversation(conversation)
}
