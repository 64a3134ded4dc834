/*
 * Manages the current user's conversations by combining server calls with the local conversation
 * and message tables. After each local change it posts events through imContext.nc so views can
 * refresh. Setting changes such as top, mute, hide and delete call the server first and write
 * locally only after a ResponseResult.Success. The BySync functions fetch settings back from the
 * server when another device changed them. The two maps are shared process-wide: updateTop keeps
 * an entry in topTimChatMap while its request runs, and afterwards consumes any sequence left in
 * topSeqChatMap for the same chat.
 */
package com.im.sdk.logic.manager

import com.im.common.db.DataBaseManager
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.common.toJson
import com.im.sdk.IMSdk.IMDelegate
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.ChatActive
import com.im.sdk.api.ChatActiveRequest
import com.im.sdk.api.DeleteChat
import com.im.sdk.api.GetChatSettings
import com.im.sdk.api.HideChat
import com.im.sdk.api.UpdateChatIsMuteNotify
import com.im.sdk.api.UpdateChatIsTop
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.constant.MessageDeleteStatus
import com.im.sdk.db.dao.ConversationDbManager
import com.im.sdk.db.event.IMConversationEvent
import com.im.sdk.db.event.IMConversationSettingEvent
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.result.IMConversationAvatarResult
import com.im.sdk.db.result.IMConversationBasicInfoResult
import com.im.sdk.db.result.IMConversationNameResult
import com.im.sdk.db.result.IMConversationResult
import com.im.sdk.dto.ChatConversationDto
import com.im.sdk.dto.IMConversationAvatarInfo
import com.im.sdk.dto.IMConversationInfo as IMConversationDataInfo
import com.im.sdk.dto.IMConversationNameInfo
import com.im.sdk.id.ChatId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.helper.IMHelper
import com.im.sdk.logic.info.IMConversationInfo
import com.im.sdk.logic.info.UserInfo
import com.im.sdk.view.logic.IMChatMessageImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * 会话：同步、查询、设置（置顶/免打扰/隐藏/删除）以及多端设置同步
 */
object IMConversationManager {

    //正在本地发起置顶请求的会话 chatId -> 置顶时间
    val topTimChatMap = ConcurrentHashMap<String, Long>()

    //置顶请求进行中收到的其他端置顶同步序号 chatId -> top_sequence
    val topSeqChatMap = ConcurrentHashMap<String, Long>()

    /**
     * 收到新消息后同步会话及群信息
     */
    fun sync(
        needInsertMessages: List<IMMessageEntity>?,
        chatIds: Set<String>,
        imContext: IMSDKContext,
        delegate: IMDelegate?
    ) {
        // Returns at once; the sync itself runs later in the closure on globalIO, so the caller
        // does not wait for it.
        globalIO(IMConversationManagerSyncClosure2(needInsertMessages, chatIds, imContext, delegate))
    }

    /**
     * 同步服务端所有会话的设置（置顶、免打扰、隐藏）到本地已有会话
     */
    suspend fun syncAllRemoteChatSetting(imContext: IMSDKContext): ResponseResult<*> {
        // An empty id list is sent, and any non-success result is returned unchanged before the
        // database is touched.
        val result = GetChatSettings.getChatSettings(mutableListOf(), imContext)
        if (result !is ResponseResult.Success) return result
        // When two items share a chatId, the last one wins.
        val settingMap = result.value?.items?.associateBy { it.chatId ?: "" } ?: return result
        // Only conversations already in the local table are updated; settings for chats with no
        // local row are dropped.
        val localList = ConversationDbManager.queryRawConversations(settingMap.keys, imContext) ?: return result
        val list = localList.map {
            val setting = settingMap[it.chatId]
            // Each row keeps its local aChatId, onlyTwo and type, and takes its setting fields
            // from the server.
            IMConversationResult(
                chatId = it.chatId,
                aChatId = it.aChatId,
                isMute = setting?.isMuteNotify,
                isTop = setting?.isTop,
                topTime = setting?.topTime,
                tseq = setting?.topSequence,
                hideSequence = setting?.hideSequence,
                onlyTwo = it.onlyTwo,
                type = it.type
            )
        }
        // The server result is returned on every path, so a success does not mean any row changed.
        if (list.isEmpty()) return result
        imContext.userDbQueue.getIMDataBase().conversationDao().updateConversationInfoList(list)
        imContext.nc.post(IMConversationSettingEvent.create(list.map { it.chatId }.toMutableSet()))
        return result
    }

    /**
     * 按aChatId查询会话（aChatIds为空时查全部），带最新消息
     */
    suspend fun getChatConversations(aChatIds: List<String>?, imContext: IMSDKContext): List<ChatConversationDto> {
        val dao = imContext.userDbQueue.getIMDataBase().conversationDao()
        // A null list reads every conversation. A non-null list, even an empty one, is turned into
        // chatIds with the account's ak and read through splitArray.
        val conversationList = if (aChatIds == null) {
            dao.queryConversations() ?: ArrayList()
        } else {
            val ak = getAk(imContext)
            DataBaseManager.splitArray(
                aChatIds.map { ChatId.create(it, ak) }.toMutableList(),
                IMConversationManagerGetConversationConversationListClosure(imContext)
            )
        }
        // The last messages of all conversations are fetched in one query and matched by mid.
        val lastMids = conversationList.mapNotNull { it.lastMid }.toMutableSet()
        val messageMap = imContext.userDbQueue.getIMDataBase().messageDao()
            .queryMessagesByMids(lastMids)?.associateBy { it.mid } ?: HashMap()
        // Conversations are sorted newest first, and one with no timeStamp counts as 0 and sorts
        // last. showTimeStamp prefers the last message's displayTime and falls back to the
        // conversation's timeStamp when the message or its displayTime is missing.
        return conversationList.sortedByDescending { it.timeStamp ?: 0L }.map {
            val lastMessage = messageMap[it.lastMid ?: ""]
            ChatConversationDto().apply {
                aChatId = it.aChatId
                amid = lastMessage?.amid
                timeStamp = it.timeStamp
                showTimeStamp = lastMessage?.displayTime ?: it.timeStamp
            }
        }
    }

    /**
     * Reads one conversation row by chatId from the local table, or null if there is none; the
     * hide and delete functions below use it for any chat.
     */
    suspend fun getGroupConversation(chatId: String?, imContext: IMSDKContext): IMConversationEntity? =
        imContext.userDbQueue.getIMDataBase().conversationDao().queryConversation(chatId)

    /**
     * 查询会话详情，本地缺少的会话先从服务端拉取
     */
    suspend fun getConversationInfo(
        chatIds: Set<String>,
        imContext: IMSDKContext,
        imDelegate: IMDelegate? = null,
        imUiSetting: IMUiSetting? = null
    ): List<IMConversationInfo>? {
        // Finds which requested ids already have local rows. The rest are passed to
        // refreshGroupList, which is awaited before getConversationList runs over all the
        // requested ids.
        val localChatIds = DataBaseManager.splitArray(
            chatIds.toMutableList(),
            IMConversationManagerGetConversationInfoConversationListClosure(imContext)
        ).map { it.chatId }
        val notExistChatIds = chatIds.subtract(localChatIds.toSet())
        if (notExistChatIds.isNotEmpty()) {
            IMConversationApiManager.refreshGroupList(notExistChatIds, imContext = imContext)
        }
        return IMConversationApiManager.getConversationList(chatIds, imContext, imDelegate, imUiSetting)
    }

    /**
     * 会话的展示信息（单聊为对方用户，群聊为群本身）
     */
    suspend fun getConversationUserInfo(chatId: String, imContext: IMSDKContext): UserInfo? {
        val list = getConversationInfo(mutableSetOf(chatId), imContext)
        val conversation = list?.firstOrNull() ?: return null
        // Group chats are looked up by their own chatId and others by the conversation's
        // targetUid; a null targetUid returns null.
        val key = if (ChatId.isGroup(conversation.onlyTwo)) chatId else conversation.targetUid ?: return null
        return IMConversationApiManager.getConversationUserInfoMap(list, imContext)[key]
    }

    suspend fun getConversationMuteByChatIds(chatIds: Set<String>, imContext: IMSDKContext): MutableMap<String, Boolean> {
        val conversations = DataBaseManager.splitArray(
            chatIds.toMutableList(),
            IMConversationManagerGetConversationMuteByChatIdsConversationsClosure(imContext)
        )
        // isMute 1 maps to true and every other value to false; ids with no local row are absent
        // from the map.
        return conversations.associate { it.chatId to (it.isMute == 1) }.toMutableMap()
    }

    suspend fun insertOrUpdateConversationName(result: List<IMConversationNameInfo>, imContext: IMSDKContext) {
        // An empty list returns before the database is touched, so no IMUserEvent is posted.
        if (result.isEmpty()) return
        val ak = getAk(imContext)
        // The local chatId is rebuilt from each aChatId with the account's ak.
        val list = result.map { IMConversationNameResult(ChatId.create(it.aChatId, ak), it.aChatId, it.name) }
        imContext.userDbQueue.getIMDataBase().conversationDao().upsertName(list)
        imContext.nc.post(IMUserEvent.create(list.map { it.chatId }))
    }

    suspend fun insertOrUpdateConversationAvatar(
        result: List<IMConversationAvatarInfo>,
        imContext: IMSDKContext,
        oss: OSS?
    ) {
        if (result.isEmpty()) return
        val ak = getAk(imContext)
        val list = result.map {
            // createAvatar runs once per item; when it returns null, the stored avatar JSON is
            // null.
            val fileVo = IMUserManager.createAvatar(it.avatarInfo, oss, imContext)
            IMConversationAvatarResult(ChatId.create(it.aChatId, ak), it.aChatId, fileVo?.toJson()?.toString())
        }
        imContext.userDbQueue.getIMDataBase().conversationDao().upsertAvatar(list)
        imContext.nc.post(IMUserEvent.create(list.map { it.chatId }))
    }

    suspend fun insertOrUpdateConversationInfo(
        result: List<IMConversationDataInfo>,
        ak: String,
        imContext: IMSDKContext,
        oss: OSS?
    ) {
        // Works like the avatar upsert but writes name and avatar together, and takes ak from the
        // caller instead of from getAk.
        if (result.isEmpty()) return
        val list = result.map {
            val fileVo = IMUserManager.createAvatar(it.item.avatarInfo, oss, imContext)
            IMConversationBasicInfoResult(ChatId.create(it.aChatId, ak), it.aChatId, it.item.name, fileVo?.toJson()?.toString())
        }
        imContext.userDbQueue.getIMDataBase().conversationDao().upsertConversationBasicInfo(list)
        imContext.nc.post(IMUserEvent.create(list.map { it.chatId }))
    }

    /**
     * 置顶/取消置顶，请求期间收到的置顶同步在请求结束后再拉取
     */
    suspend fun updateTop(chatId: String, isTop: Int, topTime: Long, imContext: IMSDKContext): ResponseResult<*> {
        // The entry marks this chat as having a top request in flight. It is removed in finally,
        // so it is cleared even when execute throws.
        topTimChatMap[chatId] = topTime
        val result = try {
            UpdateChatIsTop.execute(chatId, isTop, topTime, imContext)
        } finally {
            topTimChatMap.remove(chatId)
        }
        // topSequence is null when the request failed or the server sent none.
        val topSequence = (result as? ResponseResult.Success)?.value?.topSequence
        if (result is ResponseResult.Success) {
            imContext.userDbQueue.getIMDataBase().conversationDao()
                .updateTopAndSequence(chatId, isTop, topTime, topSequence)
            imContext.nc.post(IMConversationSettingEvent.create(mutableSetOf(chatId)))
        }
        // A sequence stored in topSeqChatMap for this chat while the request ran is consumed here.
        // If it is newer than the one just returned, the chat's settings are fetched again in the
        // background. For example, stored 7 against returned 5 refetches and stored 4 does not;
        // after a failure, any stored sequence above 0 refetches.
        val syncSequence = topSeqChatMap.remove(chatId)
        if (syncSequence != null && syncSequence > (topSequence ?: 0L)) {
            globalIO(IMConversationManagerUpdateTopClosure2(chatId, imContext))
        }
        return result
    }

    /**
     * 其他端修改了置顶：拉取该会话设置并更新本地
     */
    suspend fun updateTopBySyncCmd(chatId: String, imContext: IMSDKContext) {
        // Fetches settings for this one chat only; a failed request, or a response without this
        // chat, leaves the row as it is.
        val result = GetChatSettings.getChatSettings(mutableListOf(chatId), imContext)
        if (result !is ResponseResult.Success) return
        val setting = result.value?.items?.firstOrNull { it.chatId == chatId } ?: return
        imContext.userDbQueue.getIMDataBase().conversationDao()
            .updateTopAndSequence(chatId, setting.isTop, setting.topTime, setting.topSequence)
        imContext.nc.post(IMConversationSettingEvent.create(mutableSetOf(chatId)))
    }

    // mute 是调用方（IMConversationViewModelMuteConversationClosure）的取值: 0 免打扰, 1 取消;
    // 服务端 is_mute_notify（是否免打扰）与本地 isMute 都是 1 = 免打扰
    suspend fun updateMute(chatId: String, mute: Int, imContext: IMSDKContext): ResponseResult<*> {
        // For example, mute 0 gives isMute 1 and mute 1 gives isMute 0; the row update and the
        // event follow only a successful request.
        val isMute = 1 - mute
        val result = UpdateChatIsMuteNotify.updateMute(chatId, isMute, imContext)
        if (result is ResponseResult.Success) {
            imContext.userDbQueue.getIMDataBase().conversationDao().updateMute(chatId, isMute)
            imContext.nc.post(IMConversationSettingEvent.create(mutableSetOf(chatId)))
        }
        return result
    }

    /**
     * 其他端修改了免打扰：拉取这些会话的设置并更新本地
     */
    suspend fun updateMuteBySyncCmd(chatIds: List<String>?, imContext: IMSDKContext) {
        if (chatIds.isNullOrEmpty()) return
        val result = GetChatSettings.getChatSettings(chatIds, imContext)
        if (result !is ResponseResult.Success) return
        val items = result.value?.items ?: return
        // Items are grouped by isMuteNotify, with null counting as 0, so each distinct value
        // becomes one batched update; three chats with values 1, 1 and 0 give two updates.
        items.groupBy { it.isMuteNotify ?: 0 }.forEach { (isMute, list) ->
            updateConversationsMute(list.mapNotNull { it.chatId }, isMute, imContext)
        }
        // The event names every requested chat, including ones missing from the response.
        imContext.nc.post(IMConversationSettingEvent.create(chatIds.toMutableSet()))
    }

    private suspend fun updateConversationsMute(chatIds: List<String>, isMute: Int, imContext: IMSDKContext) {
        DataBaseManager.splitArray1(chatIds.toMutableList(), IMConversationManagerUpdateConversationsMuteClosure2(imContext, isMute))
    }

    /**
     * 其他端隐藏了会话：记录隐藏序号
     */
    suspend fun updateHideBySync(chatId: String?, sequence: Long, imContext: IMSDKContext) {
        // Does nothing for a null or empty chatId, or for a chat with no local row.
        if (chatId.isNullOrEmpty()) return
        val conversation = getGroupConversation(chatId, imContext) ?: return
        updateHide(conversation, sequence, imContext)
    }

    private suspend fun updateHide(conversation: IMConversationEntity, hideSequence: Long, imContext: IMSDKContext) {
        // Keeps the conversation's own maxMessageIndex and stores the new hide sequence, then
        // posts an IMConversationEvent for that chat.
        imContext.userDbQueue.getIMDataBase().conversationDao()
            .updateLastMessageIndex(conversation.chatId, conversation.maxMessageIndex, hideSequence)
        imContext.nc.post(IMConversationEvent.create(mutableSetOf(conversation.chatId)))
    }

    //会话最新消息的序号，用作隐藏/删除的hide_sequence
    private suspend fun lastSequence(
        conversation: IMConversationEntity,
        block: suspend (List<String>) -> List<IMMessageEntity>
    ): Long {
        // Looks up only the message with lastMid and uses its sequence, or 0 if that message has
        // none. When no message comes back, it falls back to maxMessageSequence and then to 0. For
        // example, a last message with sequence 42 gives 42.
        val messages = DataBaseManager.splitArray(listOfNotNull(conversation.lastMid).toMutableList(), block)
        return messages.maxOfOrNull { it.sequence ?: 0L } ?: conversation.maxMessageSequence ?: 0L
    }

    /**
     * 隐藏会话（隐藏到最新消息）
     */
    suspend fun setConversationHide(chatId: String, versionTime: String?, imContext: IMSDKContext): ResponseResult<*> {
        // Fails with a common IMException when the chat has no local row.
        val conversation = getGroupConversation(chatId, imContext)
            ?: return ResponseResult.Failure(IMException.common())
        // versionTime replaces lastMid only on this in-memory entity, so the hide sequence is
        // taken from that message instead of the stored last one.
        if (versionTime != null) conversation.lastMid = versionTime
        val hideSequence = lastSequence(conversation, IMConversationManagerSetConversationHideMessageListClosure(imContext))
        val result = HideChat.updateHide(chatId, hideSequence, imContext)
        if (result is ResponseResult.Success) updateHide(conversation, hideSequence, imContext)
        return result
    }

    /**
     * 删除会话：已读回执、服务端删除、本地消息删除并隐藏会话
     */
    suspend fun delete(
        chatId: String,
        imContext: IMSDKContext,
        oss: OSS?,
        imDelegate: IMDelegate?,
        imUiSetting: IMUiSetting?
    ): ResponseResult<*> {
        val conversation = getGroupConversation(chatId, imContext)
            ?: return ResponseResult.Failure(IMException.common())
        // Read state and receipts go out before the server delete, so they remain sent even when
        // the delete then fails.
        val readMids = IMMessageManager.instance.setChatISRead(chatId, imContext)
        if (!readMids.isNullOrEmpty()) {
            IMChatMessageImpl().sendReadReceiptMessage(conversation.aChatId, chatId, readMids.toMutableList(), imContext, imUiSetting)
        }
        val hideSequence = lastSequence(conversation, IMConversationManagerDeleteMessageListClosure(imContext))
        // A failed delete returns here, with no local message or hide changes.
        val result = DeleteChat.execute(chatId, hideSequence, imContext = imContext)
        if (result !is ResponseResult.Success) return result
        val messageDao = imContext.userDbQueue.getIMDataBase().messageDao()
        // Messages are read and converted before the local delete call below. They are then sorted
        // by the closure's descending order and handed, with oss, to a background closure.
        val messageList = messageDao.queryAllMessagesByChatId(chatId)
            ?.map { IMHelper.Instance.convertToIMMessage(it, imContext) }
            ?.sortedWith(IMConversationManagerDeleteInlinedSortedByDescendingClosure()) ?: ArrayList()
        messageDao.deleteMessagesByChatId(chatId, ArrayList(), MessageDeleteStatus.MESSAGE_STATUS_DELETE)
        globalIO(IMConversationManagerDeleteClosure2(messageList, imContext, oss))
        // The hide sequence computed before the delete is stored last, and the conversation event
        // is posted.
        updateHide(conversation, hideSequence, imContext)
        return result
    }

    /**
     * 删除本地会话（退群等）
     */
    suspend fun clearConversationByChatIds(vararg chatIds: String, imContext: IMSDKContext) {
        // Duplicate ids collapse in the set, and the event is posted even when no ids are given.
        val set = chatIds.toMutableSet()
        imContext.userDbQueue.getIMDataBase().conversationDao().clearConversationByChatIds(set)
        imContext.nc.post(IMConversationEvent.create(set))
    }

    /**
     * 上报会话活跃（进入聊天页）
     */
    suspend fun conversationActive(aChatId: String, imContext: IMSDKContext): ResponseResult<*> {
        // The activity time is the device clock at the moment of the call.
        val request = ChatActiveRequest(ChatId.create(aChatId, getAk(imContext)), System.currentTimeMillis())
        return ChatActive.execute(request, imContext)
    }
}
