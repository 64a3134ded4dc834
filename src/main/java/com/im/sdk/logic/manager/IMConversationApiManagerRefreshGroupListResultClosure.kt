/*
 * Refreshes stored group conversations for a set of chat ids as a suspend function run in a
 * coroutine scope. It reads existing conversations from the database and picks the ids to request:
 * all given ids when forceUpdate is set, otherwise those missing or incomplete. It then fetches
 * group info and settings concurrently, passes both maps keyed by chatId to
 * IMConversationApiManager.handleUpdateConversationInfo, and optionally posts update events.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.db.dao.IMConversationDbManager
import com.im.sdk.db.event.IMConversationSettingEvent
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.db.model.IMConversationEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class IMConversationApiManagerRefreshGroupListResultClosure(
    private val chatIds: Set<String>?, private val imContext: IMSdk.IMSDKContext,
    private val forceUpdate: Boolean, private val sendEvent: Boolean
) : suspend (CoroutineScope) -> ResponseResult<Any> {

    override suspend fun invoke(p1: CoroutineScope): ResponseResult<Any> {
        //数据库存在的会话
        val existConversationList = IMConversationDbManager.INSTANCE.getExistConversations(chatIds?.toMutableList(), imContext)
        val existChatIds = existConversationList.map { it.chatId }.toMutableList()
//不存在的会话
        val notExistChatIds = chatIds?.subtract(existChatIds.toSet())?.toMutableList() ?: mutableListOf()
        val requestChatIds: Collection<String> = if (forceUpdate) {
            // With forceUpdate and null chatIds the request set is empty, so the call returns
            // success without any request.
            chatIds ?: linkedSetOf()
        } else {
            //需要更新的不完整会话
            val notCompleteIds = existConversationList.filter { it.aChatId.isEmpty() || it.onlyTwo == null || it.type == null }.map { it.chatId }
            notExistChatIds + notCompleteIds
        }

        if (requestChatIds.isEmpty()) {
            return ResponseResult.Success(Any())
        } else {
            // Both requests are started before either is awaited, so they run concurrently in p1.
            val groupConversationInfoResponse = p1.async(
                block = IMConversationApiManagerRefreshGroupListResultGroupConversationInfoResponseClosure1x1(requestChatIds, imContext)
            )

            val groupConversationSettingResponse = p1.async(
                block = IMConversationApiManagerRefreshGroupListResultGroupConversationSettingResponseClosure1x1(requestChatIds, imContext)
            )

            val groupConversationInfoResult = groupConversationInfoResponse.await()
            val groupConversationSettingResult = groupConversationSettingResponse.await()

            val groupConversationInfoMap: Map<String, IMConversationEntity>
            val groupConversationSettingMap: Map<String, IMConversationEntity>

            //部分失败
            if (groupConversationInfoResult is ResponseResult.Success && groupConversationSettingResult is ResponseResult.Success) {
                // associateBy keeps the last item when two items share a chatId.
                groupConversationInfoMap = groupConversationInfoResult.value?.items?.map { it.toGroupConversationEntity() }?.toMutableList()?.associateBy { it.chatId }
                        ?: HashMap()
                groupConversationSettingMap = groupConversationSettingResult.value?.items?.map { it.toGroupConversationEntity() }?.toMutableList()?.associateBy { it.chatId }
                        ?: HashMap()
            } else {
                return ResponseResult.Failure(IMException.common())
            }
            IMConversationApiManager.handleUpdateConversationInfo(requestChatIds.toMutableList(), groupConversationInfoMap, groupConversationSettingMap, imContext)
            // Events are posted only after the update call has returned.
            if (sendEvent) {
                //会话详情更新
                imContext.nc.post(IMUserEvent.create(requestChatIds.toMutableList()))
                //会话设置更新通知
                imContext.nc.post(IMConversationSettingEvent.create(requestChatIds.toMutableSet()))
            }
            return ResponseResult.Success(Any())
        }

    }
}
