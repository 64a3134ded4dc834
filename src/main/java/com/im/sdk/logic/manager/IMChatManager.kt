/*
 * Creates a group chat on the server and mirrors it into the local database. Callers obtain the
 * shared instance through getInstance. createChat derives the chat id from aChatId and the ak, and
 * returns early if that conversation already exists locally. Otherwise it calls the server and, on
 * success only, stores the conversation, its users and its group members, then posts a
 * conversation event.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.CreateChat
import com.im.sdk.api.CreateChatRequest
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.dao.ConversationDbManager
import com.im.sdk.db.event.IMConversationEvent
import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.db.model.IMGroupMemberEntity
import com.im.sdk.db.model.IMUserEntity
import com.im.sdk.id.ChatId
import com.im.sdk.id.GroupMemberId
import com.im.sdk.id.Uid

class IMChatManager {

    companion object {
        /**
         * Lazily created with double-checked locking, so the getter assigns the field before
         * returning and the `!!` in getInstance does not fail.
         */
        private var instance: IMChatManager? = null
            get() {
                if (field == null) {
                    synchronized(this) {
                        if (field == null) {
                            field = IMChatManager()
                        }
                    }
                }
                return field
            }
            private set

        private const val TAG: String = "IMChatManager"

        /**
         * The JVM name differs so it does not clash with the accessor generated for the private
         * instance property.
         */
        @JvmName("getInstance1")
        fun getInstance(): IMChatManager {
            return instance!!
        }
    }



    /**
     *
     * Description 创建群组
     *
     */
    internal suspend fun createChat(
        aChatId: String,
        chatName: String,
        auids: List<String>,
        imContext: IMSDKContext,
    ): ResponseResult<*>? {
        val ak = getAk(imContext)
        val chatId = ChatId.create(aChatId, ak)
        val existChatIdSet = ConversationDbManager.queryExistChat(mutableListOf(chatId), imContext);
        // A chat already stored locally counts as created: a success with an empty payload is
        // returned and the server is not called.
        if (existChatIdSet.isNotEmpty()) {
            return ResponseResult.Success(Any())
        }
        val  result = CreateChat.excute(CreateChatRequest(chatId, aChatId, chatName, auids,1),imContext )
         // Failures and a null result are returned unchanged, so nothing is written locally.
         if(result !is ResponseResult.Success) return result;

        // 本地就不在转化profile
        val conversationModel = IMConversationEntity()
        conversationModel.chatId = chatId
        conversationModel.aChatId = aChatId
        conversationModel.timeStamp = System.currentTimeMillis()
        conversationModel.name = chatName
        ConversationDbManager.insertGroupConversation(conversationModel, imContext);
        val userModels = ArrayList<IMUserEntity>();
        for (auid in auids) {
            val uid = Uid.create(auid, ak)
            val userModel = IMUserEntity()
            userModel.aUid = auid
            userModel.uid = uid
            userModels.add(userModel)
        }

        val groupMemberModels = ArrayList<IMGroupMemberEntity>();
        // Uids are derived exactly as in the user loop above, so member rows point at the same
        // users.
        for (auid in auids) {
            val uid = Uid.create(auid, ak)
            val id = GroupMemberId.create(chatId, uid)

            val imGroupMemberEntity = IMGroupMemberEntity(id, chatId, uid)
            groupMemberModels.add(imGroupMemberEntity)
        }


        // A failure saving users is only printed; members are still inserted and the event still
        // posted.
        try {
            IMUserManager.insertOrUpdateUserinfo(userModels , imContext);
        } catch (e: Exception) {
            e.printStackTrace();
        }

        // Not wrapped in try, so an exception here propagates and no event is posted.
        getIMDataBase(imContext.userDbQueue).groupMemberDao().insertGroupMembers(groupMemberModels);

        // Posted last, after all local writes, so listeners read the stored chat.
        imContext.nc.post(IMConversationEvent.create(mutableSetOf(chatId)))
        return result;
    }
}
