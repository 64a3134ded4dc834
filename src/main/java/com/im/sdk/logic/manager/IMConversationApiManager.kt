package com.im.sdk.logic.manager

import android.util.Log
import android.util.SparseArray
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.Gson
import com.im.common.db.DataBaseManager
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.IMSdk
import com.im.sdk.IMSdk.IMDelegate
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.ChatChangeLogs
import com.im.sdk.api.ChatChangeLogsItemRequest
import com.im.sdk.api.ChatChangeLogsItemResponse
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.dao.ConversationDbManager
import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.result.IMConversationResult
import com.im.sdk.db.result.IMGroupMemberBasicResult
import com.im.sdk.id.ChatId
import com.im.sdk.id.GroupMemberId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.info.IMConversationInfo
import com.im.sdk.logic.info.UserInfo
import com.im.sdk.logic.vo.IMReceiveMessageInfo
import com.im.sdk.view.selector.Time
import com.im.sdk.view.selector.RecentTimeSelector
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object IMConversationApiManager {

    private const val TAG = "ConversationApiManagerTest"
    val mCacheConversationsMap = ConcurrentHashMap<String, SparseArray<IMConversationInfo>>()
    @Volatile
    var canWork = true
    var conversationSequenceMap = ConcurrentHashMap<String, Long>()
    val scope = CoroutineScope(IO)

    suspend fun getCachedConversations(imContext: IMSDKContext): List<IMConversationInfo> {
        if (mCacheConversationsMap.isEmpty()) {
            return ArrayList()
        }
        val currentUid = getShareUserId(imContext)
        val array = mCacheConversationsMap[currentUid] ?: SparseArray()
        val mCacheConversations = ArrayList<IMConversationInfo>()
        array.let {
            for (i in 0 until it.size()) {
                val chatId = it.keyAt(i)
                val conversation = it.valueAt(i)
                mCacheConversations.add(conversation)
            }
        }
        return mCacheConversations
    }

    suspend fun getConversationList(
        chatIds: Set<String>,
        imContext: IMSDKContext,
        imDelegate: IMDelegate? = null,
        imUiSetting: IMUiSetting? = null
    ): List<IMConversationInfo> {
        Log.d(TAG, "getConversationList() queryConversations start")
        val conversationList = ConversationDbManager.queryConversations(chatIds, imContext)
        Log.d(TAG, "getConversationList() queryConversations end")
        return loadConversationCombinationList(conversationList, imContext, imDelegate, imUiSetting)
    }

    suspend fun loadConversationList(
        timeStamp: Long,
        count: Int,
        imContext: IMSDKContext,
        imUiSetting: IMUiSetting? = null
    ): List<IMConversationInfo> {
        val conversationList = ConversationDbManager.loadMoreConversations(timeStamp, count, imContext)
        return loadConversationCombinationList(conversationList, imContext, imUiSetting = imUiSetting)
    }

    private suspend fun loadConversationCombinationList(
        conversationList: List<IMConversationEntity>?,
        imContext: IMSDKContext,
        imDelegate: IMDelegate? = null,
        imUiSetting: IMUiSetting? = null
    ): List<IMConversationInfo> {
        val chatIds = conversationList?.map { it.chatId }?.toMutableSet()
        Log.d(TAG, "loadConversationCombinationList() called with: loadConversationListCommon start")
        val conversations = loadConversationListCommon(
            conversationList,
            imContext,
            imDelegate,
            imUiSetting
        )
        Log.d(TAG, "loadConversationCombinationList() called with: loadConversationListCommon end")
        val draftMessagesMap = IMMessageDraftManager.getInstance1().getDraftMessageMap(chatIds?.toMutableList(), imContext)
        val conversationList2 = conversations
            .map { conversationInfo ->
                val draftMessage = draftMessagesMap?.get(conversationInfo.chatId)
                val conTime = conversationInfo.timestamp
                val draftTime = draftMessage?.displayTime ?: 0L
                val timeStamp = if (draftTime > conTime) draftTime else conTime
                conversationInfo.apply {
                    draftImMessage = draftMessage
                    this.timestamp = timeStamp
                }
            }
            .toMutableList()
        return conversationList2
    }

    private suspend fun loadConversationListCommon(
        conversationList: List<IMConversationEntity>?,
        imContext: IMSDKContext,
        imDelegate: IMDelegate? = null,
        imUiSetting: IMUiSetting? = null
    ): List<IMConversationInfo> {
        if (conversationList.isNullOrEmpty()) {
            return ArrayList()
        }

        //消息最新的一条消息
        val lastMids = conversationList.map { it.lastMid ?: "" }.toMutableSet()
        val messageMap = IMMessageManager.getInstance().queryMessageMapByMids(lastMids, imContext)


        //获取单聊的对端用户信息,方便单聊消息取对端用户的头像信息
        val singleChatIds = conversationList
            .filter { ChatId.isSingle(it.onlyTwo) }
            .map { it.chatId }
            .toMutableSet()
        val memberMap = IMGroupMemberManager.getInstance().getGroupMemberMap(singleChatIds.toMutableList(), imContext)

        //获取未读消息数
        val chatIds = conversationList.map { it.chatId }.toMutableSet()
        val unReadCountMap = IMMessageManager.getInstance().getUnreadCount(chatIds.toMutableList(), imContext)

        val conversationInfoList = ArrayList<IMConversationInfo>()
        //名称或头像未知的群会话，交给app补充
        val unknownAChatIds = ArrayList<String>()
        val shareUserId = getShareUserId(imContext)
        for (item in conversationList) {
            val unReadCount = unReadCountMap[item.chatId]
            val lastMessage = messageMap?.get(item.lastMid ?: "")
            val onlyTwo = item.onlyTwo
            val type = item.type
            if (ChatId.isSingle(onlyTwo) && type != 3) {
                //单聊处理对端的信息
                val memberList = memberMap[item.chatId]
                val targetUserinfo = if (memberList != null && memberList.isNotEmpty()) {
                    //过滤掉自己
                    val targetAllInfo = memberList.filter { it.uid != shareUserId }
                    if (targetAllInfo.isNotEmpty()) {
                        targetAllInfo.first()
                    } else null
                } else null

                val chatId = item.chatId
                val aChatId = item.aChatId
                val uid = item.uid ?: ""
                val singlelastMid = item.lastMid
                val timeStamp = item.timeStamp ?: 0
                val topTime = item.topTime ?: 0
                val mute = item.isMute
                val lastMessageIndex = item.lastMessageIndex
                val hideSequence = item.hideSequence
                val initCount = item.initCount ?: 0
                val targetUid = targetUserinfo?.uid
                val targetName = targetUserinfo?.userName
                val targetAvatarInfo = targetUserinfo?.avatarInfo

                val conversationInfo = IMConversationInfo(
                    0L,
                    chatId = chatId,
                    aChatId = aChatId,
                    uid = uid,
                    lastMid = singlelastMid,
                    timestamp = timeStamp,
                    topTimestamp = topTime,
                    isMute = mute,
                    headIndex = lastMessageIndex,
                    hideSequence = hideSequence,
                    name = targetName,
                    avatarInfo = targetAvatarInfo,
                    unReadCount = unReadCount,
                    lastIMMessage = lastMessage,
                    type = item.type,
                    content = item.content,
                    marker = item.marker,
                    subName = item.subName,
                    initCount = initCount,
                    onlyTwo = onlyTwo ?: 1,
                    targetUid = targetUid
                )
                conversationInfoList.add(conversationInfo)
            } else {
                val chatId = item.chatId
                val aChatId = item.aChatId
                val singlelastMid = item.lastMid
                val timeStamp = item.timeStamp ?: 0
                val topTime = item.topTime ?: 0
                val mute = item.isMute
                val lastMessageIndex = item.lastMessageIndex
                val hideSequence = item.hideSequence
                val name = item.name
                val avatar = item.avatar
                val avatarInfo: FileVo? = if (!avatar.isNullOrEmpty()) {
                    try {
                        Gson().fromJson(avatar, FileVo::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    } catch (i: Throwable) {
                        null
                    }
                } else null
                if (aChatId.isNotEmpty() && (name.isNullOrEmpty() || avatarInfo == null)) unknownAChatIds.add(aChatId)
                val conversationInfo = IMConversationInfo(
                    0L,
                    chatId = chatId,
                    aChatId = aChatId,
                    uid = "",
                    lastMid = singlelastMid,
                    timestamp = timeStamp,
                    topTimestamp = topTime,
                    isMute = mute,
                    headIndex = lastMessageIndex,
                    hideSequence = hideSequence,
                    name = name,
                    avatarInfo = avatarInfo,
                    unReadCount = unReadCount,
                    lastIMMessage = lastMessage,
                    type = item.type,
                    content = item.content,
                    marker = item.marker,
                    subName = item.subName,
                    onlyTwo = onlyTwo ?: 1
                )
                conversationInfoList.add(conversationInfo)
            }
        }
        if (unknownAChatIds.isNotEmpty()) {
            ThreadUtils.runOnUiThread { imDelegate?.onShowConversationInfo(unknownAChatIds) }
        }
        return conversationInfoList.toMutableList()
    }

    internal suspend fun getConversationUserInfoMap(
        conversationList: List<IMConversationInfo>?,
        imContext: IMSDKContext
    ): Map<String, UserInfo> {
        val singleUids = ArrayList<String>()
        val groupInfoList = ArrayList<IMConversationInfo>()
        conversationList?.forEach {
            if (ChatId.isSingle(it.onlyTwo)) {
                val targetUid = it.targetUid
                if (targetUid != null) {
                    singleUids.add(targetUid)
                }
            } else {
                groupInfoList.add(it)
            }
        }
        val singleUserInfoList = IMUserManager.getUserinfoList(singleUids, imContext)
        val groupUserInfoList = groupInfoList.map { it.transformGroupToUserinfo() }.toMutableList()
        val conversationUserInfoList = ArrayList<UserInfo>()
        if (singleUserInfoList.isNotEmpty()) {
            conversationUserInfoList.addAll(singleUserInfoList)
        }
        if (groupUserInfoList.isNotEmpty()) {
            conversationUserInfoList.addAll(groupUserInfoList)
        }
        val conversationUserMap = conversationUserInfoList.associateBy { it.uid ?: "" }
        return conversationUserMap
    }

    suspend fun insertOrUpdateConversation(
        messageEntity: IMMessageEntity,
        imContext: IMSDKContext
    ) {
        val receiveConversations = ArrayList<IMConversationEntity>()
        val shareUserId = getShareUserId(imContext)
        val timestamp = if (messageEntity.sender == shareUserId)
            messageEntity.crateTime ?: 0 else messageEntity.sendTime ?: 0
        val chatId = messageEntity.chatId
        val localConversation = ConversationDbManager.queryRawConversations(
            mutableSetOf(chatId),
            imContext
        )?.getOrNull(0)

        if (localConversation == null) {
            val conversationModel = IMConversationEntity(
                chatId = chatId,
                aChatId = messageEntity.aChatId,
                lastMessageIndex = 0,
                timeStamp = timestamp,
                maxMessageIndex = messageEntity.id,
                lastMid = messageEntity.mid
            )
            receiveConversations.add(conversationModel)
            globalIO(IMConversationApiManagerInsertOrUpdateConversationClosure2(chatId, imContext))
        } else {
            localConversation.lastMid = messageEntity.mid
            localConversation.timeStamp = timestamp
            localConversation.lastMessageIndex = 0
            localConversation.maxMessageIndex = messageEntity.id
            receiveConversations.add(localConversation)
        }
        try {
            imContext.userDbQueue.getIMDataBase().conversationDao()
                .insertOrReplaceGroupConversations(receiveConversations)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun saveOrUpdateConversations(
        messageList: List<IMMessageEntity>?,
        groupIds: Set<String>,
        imContext: IMSDKContext,
        delegate: IMDelegate? = null
    ) {
        if (groupIds.isEmpty()) {
            return
        }
        groupIncrementalUpdate(groupIds.toMutableList(), imContext)
        GlobalScope.launch(IO,block = IMConversationApiManagerSaveOrUpdateConversationsClosure2x1(messageList, delegate, imContext))
    }

    internal suspend fun onReceivedMessages(
        needInsertMessages: List<IMMessageEntity>?,
        delegate: IMDelegate? = null,
        imContext: IMSDKContext
    ) {
        if (needInsertMessages.isNullOrEmpty()) {
            return
        }
        val messages = needInsertMessages.filter { it.type != 82 && it.type != 16 && it.type != 81 }
        val chatIds = messages.map { it.chatId }.toMutableSet()
        val groupConversationMap = ConversationDbManager.queryRawConversations(chatIds, imContext)?.associateBy { it.chatId }
        if (groupConversationMap.isNullOrEmpty()) {
            return
        }
        val list = ArrayList<IMReceiveMessageInfo>()
        for (item in messages) {
            val groupConversation = groupConversationMap[item.chatId]
            val aChatId = groupConversation?.aChatId
            if (!aChatId.isNullOrEmpty()) {
                val msg = IMReceiveMessageInfo(
                    amid = item.amid,
                    aChatId = aChatId
                )
                list.add(msg)
            }
        }
        if (list.isEmpty()) {
            return
        }
        ThreadUtils.runOnUiThread {
            delegate?.onReceiveMessages(list)
        }
    }

    //同步最近一个月所有变更群的all_info
    suspend fun syncRecentGroupChange(imSdk: IMSdk) {
        val startCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = System.currentTimeMillis()
        startCalendar.set(Calendar.HOUR, 0)
        val startTime : Long = startCalendar.timeInMillis - TimeUnit.DAYS.toMillis(30L)
        val timeOption1 = Time(startTime)
        val timeOption2 = Time(System.currentTimeMillis())
        val timeSelector = RecentTimeSelector(timeOption1, timeOption2)
        val groupIds = timeSelector.select(imSdk.imContext)?.toMutableList()
        groupIncrementalUpdate(groupIds,imSdk.imContext)
    }

    /**
     * 群组的增量更新接口
     * @param chatIds 群组的id
     * @param imContext 上下文
     * @return ResponseResult
     */
    suspend fun groupIncrementalUpdate(
        chatIds: List<String>?,
        imContext: IMSDKContext
    ): ResponseResult<Any> {
        return scope.async(block = IMConversationApiManagerGroupIncrementalUpdateResultClosure(chatIds, imContext)).await()
    }

    internal suspend fun requestGroupSequence(
        groupMap: ConcurrentHashMap<String, Long>?,
        imContext: IMSDKContext
    ): ResponseResult<Any> {
        if (groupMap.isNullOrEmpty()) {
            canWork = true
            return ResponseResult.Success(Any())
        }
        val list = ArrayList<ChatChangeLogsItemRequest>()
        groupMap.entries.map { entry ->
            val item = ChatChangeLogsItemRequest()
            item.chatId = entry.key
            item.maxSequence = entry.value
            list.add(item)
        }
        val groupRequestResult = ChatChangeLogs.execute(list, imContext)
        if (groupRequestResult !is ResponseResult.Success) {
            canWork = true
            return ResponseResult.Failure(IMException.common())
        }
        val groupChangeLogsResponse = groupRequestResult.value
        val groupInfo = groupChangeLogsResponse?.items
        val groupChangeTypeMap = groupInfo?.groupBy { it.type ?: 2 }
        val fullGroupChangeList = groupChangeTypeMap?.get(2) ?: ArrayList()
        val incrementGroupChangeList = groupChangeTypeMap?.get(1) ?: ArrayList()

        //全量更新群信息
        handleFullGroupChange(fullGroupChangeList, imContext)

        //增量更新群信息
        handleIncrementGroupChange(incrementGroupChangeList, imContext)

        //从数据库中查询本地已经存在的会话列表,如果存在的话
        val localConversationSequence = DataBaseManager.splitArray(
            conversationSequenceMap.keys.toMutableList(),
            IMConversationApiManagerRequestGroupSequenceLocalConversationSeqIdsClosure(imContext)
        )

        for (item in conversationSequenceMap.entries) {
            if (localConversationSequence.contains(item.key)) {
                conversationSequenceMap.remove(item.key)
            }
        }

        if (conversationSequenceMap.isEmpty() == true) {
            canWork = true
            return ResponseResult.Success(Any())
        }
        return requestGroupSequence(conversationSequenceMap, imContext)
    }

    /**
     * 全量更新群成员
     */
    private suspend fun handleFullGroupChange(
        fullGroupChangeList: List<ChatChangeLogsItemResponse>,
        imContext: IMSDKContext
    ): ResponseResult<*> {
        val groupIds = fullGroupChangeList.map { it.chatId }
        if (groupIds.isEmpty()) {
            return ResponseResult.Success(Any())
        }
        val requestGroupAllInfoResult = coroutineScope(IMConversationApiManagerHandleFullGroupChangeResultClosure(imContext, groupIds.toMutableList()))
        if(requestGroupAllInfoResult is ResponseResult.Success){
            requestGroupAllInfoResult.value
            val groupSequenceList =fullGroupChangeList.map { it.toEntity() }.toMutableList()
            CoroutineScope(IO).launch(block = IMConversationApiManagerHandleFullGroupChangeClosure2x1(imContext, groupSequenceList))
        }
      return  requestGroupAllInfoResult
    }

    /**
     *增量更新群成员
     */
    private suspend fun handleIncrementGroupChange(
        incrementGroupChangeList: List<ChatChangeLogsItemResponse>,
        imContext: IMSDKContext
    ) {
        //处理需要删除的groupMemberId
        val needRemoveMemberIds = ArrayList<String>()
        //处理需要新增和更新的GroupMemberEntity的数据源
        val needUpsertMembers = ArrayList<IMGroupMemberBasicResult>()
        val set = mutableSetOf<String>()
        incrementGroupChangeList.forEach {
            it.logs?.forEach { changeLog ->
                if(changeLog.uid == "chat_info"){
                    return@forEach
                }
                set.add(changeLog.uid)
                if(changeLog.status == 1){
                    val basicResult = IMGroupMemberBasicResult().apply {
                        id = GroupMemberId.create(chatId = it.chatId, uid = changeLog.uid)
                        groupId = it.chatId
                        uid = changeLog.uid
                    }
                    needUpsertMembers.add(basicResult)
                }
                if(changeLog.status == 2){
                    val removeMemberId = GroupMemberId.create(chatId = it.chatId, uid = changeLog.uid)
                    needRemoveMemberIds.add(removeMemberId)
                }
            }
        }
        globalIO(IMConversationApiManagerHandleIncrementGroupChangeClosure2(set, imContext))
        val requestGroupAllInfoResult =
            coroutineScope(IMConversationApiManagerHandleIncrementGroupChangeResultClosure(
                needRemoveMemberIds,imContext,needUpsertMembers))
        if(requestGroupAllInfoResult is ResponseResult.Success) {
            requestGroupAllInfoResult.value
            val groupSequenceList = incrementGroupChangeList.map { it.toEntity() }.toMutableList()
            CoroutineScope(IO).launch(block = IMConversationApiManagerHandleIncrementGroupChangeClosure3x1(imContext,groupSequenceList))
        }
    }

     suspend fun refreshGroupList(
        chatIds: Set<String>?,
        forceUpdate: Boolean = false,
        sendEvent: Boolean = true,
        imContext: IMSDKContext
    ): ResponseResult<Any> {
        return coroutineScope<ResponseResult<Any>>(IMConversationApiManagerRefreshGroupListResultClosure(chatIds, imContext, forceUpdate, sendEvent))
    }

    internal suspend fun handleUpdateConversationInfo(
        existChatIds: List<String>,
        groupConversationInfoMap: Map<String, IMConversationEntity>,
        groupConversationSettingMap: Map<String, IMConversationEntity>,
        imContext: IMSDKContext
    ) {
        if (existChatIds.isEmpty()) {
            return
        }
        val needUpdateConversationList = ArrayList<IMConversationResult>()
        for (chatId in existChatIds) {
            val conversationEntity = groupConversationInfoMap[chatId] ?: continue
            val conversationResult = IMConversationResult(
                chatId = conversationEntity.chatId,
                aChatId = conversationEntity.aChatId,
                isMute = groupConversationSettingMap[chatId]?.isMute,
                isTop = groupConversationSettingMap[chatId]?.isTop,
                topTime = groupConversationSettingMap[chatId]?.topTime,
                tseq = groupConversationSettingMap[chatId]?.tseq,
                hideSequence = groupConversationSettingMap[chatId]?.hideSequence,
                onlyTwo = conversationEntity.onlyTwo,
                type = conversationEntity.type
            )

            needUpdateConversationList.add(conversationResult)
        }
        imContext.userDbQueue.getIMDataBase().conversationDao()
            .updateConversationInfoList(needUpdateConversationList)
    }


}
