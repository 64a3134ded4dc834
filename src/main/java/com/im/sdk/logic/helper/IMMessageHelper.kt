/*
 * Routes batches of incoming message entities to handlers by message type: group member refreshes
 * and group info changes (type 18), quitting a group (type 16), read receipts (type 82), revokes
 * (type 81), and cleanup of attachment downloads. Most handlers first collect server chat ids,
 * then turn them into local chat ids with getLocalAChatIds before calling a delegate, while events
 * on the notification centre or IMConversationEvent use the server ids directly. Read receipt and
 * revoke handlers query stored messages through IMMessageManager, write status or delStatus
 * changes, then post IMMessageEvent notifications.
 */
package com.im.sdk.logic.helper

import com.google.gson.Gson
import com.im.common.db.DataBaseManager
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.constant.MessageDeleteStatus
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.db.event.IMConversationEvent
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.result.IMMessageResult
import com.im.sdk.dto.IMGroupInfoChange
import com.im.sdk.logic.content.IMReadReceiptMessageContent
import com.im.sdk.logic.content.IMRevokeMessageContent
import com.im.sdk.logic.content.IMUidTextMessageContent
import com.im.sdk.logic.delegate.ChatViewInnerDelegate
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.vo.IMMessageVo

object IMMessageHelper {

    fun handleMessages(
        messageList: List<IMMessageEntity>?,
        imContext: IMSdk.IMSDKContext,
        oss: OSS?,
        delegate: IMSdk.IMDelegate? = null
    ) {
        // The closure is launched through globalIO and not awaited, so this returns before any of
        // the batch is handled.
        globalIO(IMMessageHelperHandleMessagesClosure(messageList, oss, imContext, delegate))
    }

    /**
     * An empty list returns a fresh empty list without touching the database; otherwise the ids go
     * to DataBaseManager.splitArray with a closure bound to imContext, and its result is copied
     * into a mutable list.
     */
    suspend fun getLocalAChatIds(chatIds: List<String>, imContext: IMSdk.IMSDKContext): MutableList<String> {
        if (chatIds.isEmpty()) {
            return mutableListOf()
        }
        return DataBaseManager.splitArray(chatIds.toMutableList(), IMMessageHelperGetLocalAChatIdsClosure2(imContext)).toMutableList()
    }

    internal suspend fun handleGroupMemberChange(
        list: List<IMMessageEntity>?,
        imContext: IMSdk.IMSDKContext,
        delegate: IMSdk.IMDelegate? = null
    ) {
        if (list.isNullOrEmpty()) {
            return
        }
        // A message is kept only if it is type 18 and its action JSON parses to an action named
        // "update_group_member"; a parse failure yields null, which drops that one message instead
        // of aborting the batch.
        val needHandlerMessageList = list.filter {
            val action = try {
                Gson().fromJson(it.action, IMMessage.IMMessageAction::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: Throwable) {
                null
            }
            return@filter it.type?.equals(18) == true && it.action != null && action?.name == "update_group_member"
        }.toMutableList()
        if (needHandlerMessageList.isEmpty()) {
            return
        }
        // One id is added per matching message, so a chat can appear more than once;
        // refreshGroupMembers gets the server ids, while the delegate gets the local ids.
        val chatIds = needHandlerMessageList.map { it.chatId }.toMutableList()
        val aChatIds = getLocalAChatIds(chatIds, imContext)
        IMGroupMemberManager.getInstance().refreshGroupMembers(chatIds.toMutableList(), imContext)
        delegate?.onGroupMemberChange(aChatIds)
    }

    internal suspend fun handleQuitGroupMessages(
        messageList: List<IMMessageEntity>?,
        imContext: IMSdk.IMSDKContext,
        delegate: IMSdk.IMDelegate? = null
    ) {
        // Deleted messages are removed before grouping, so a deleted quit message cannot mark its
        // chat.
        val messageMap =
            messageList?.filter { !MessageDeleteStatus.isDelete(it.delStatus) }?.groupBy { it.chatId }
        if (messageMap.isNullOrEmpty()) {
            return
        }
        val chatIds = mutableListOf<String>()
        for (messages in messageMap) {
            // Only the newest message per chat decides, with a null sequence counted as 0; a chat
            // holding sequence 5 of type 16 and sequence 7 of type 1 is skipped because its newest
            // message is not type 16.
            val maxMessageEntity = messages.value.maxByOrNull { it.sequence ?: 0L }
            val chatId = maxMessageEntity?.chatId
            if (!chatId.isNullOrEmpty()) {
                if (maxMessageEntity?.type == 16) {
                    chatIds.add(chatId)
                }
            }
        }
        if (chatIds.isEmpty()) {
            return
        }
        // The local ids are looked up before splitArray1 is called with the same chat ids.
        val aChatIds = getLocalAChatIds(chatIds, imContext)
        DataBaseManager.splitArray1(chatIds.toMutableList(), IMMessageHelperHandleQuitGroupMessagesClosure2(imContext))
        val groupInfoChange = IMGroupInfoChange(
            aChatIds.toMutableSet(), IMGroupInfoChange.ImGroupInfoChangeType.GROUP_INFO_CHANGE
        )
        delegate?.onGroupInfoChange(mutableListOf(groupInfoChange))
        IMConversationEvent.send(chatIds.toMutableSet())
    }

    suspend fun handleGroupNoticeMessages(
        messageList: List<IMMessageVo>?,
        imContext: IMSdk.IMSDKContext,
        delegate: ChatViewInnerDelegate? = null
    ) {
        val chatIds = mutableListOf<String>()
        messageList?.forEach {
            // Only type 18 view objects whose uid text template is "mod-group-notice" count; a
            // null chatId is added as an empty string.
            if (it.messageType != 18) return@forEach
            val imUidTextMessage = it.imUidTextMessageContent
            if (imUidTextMessage?.temId != "mod-group-notice") return@forEach
            val chatId = it.chatId ?: ""
            chatIds.add(chatId)
        }
        val aChatIds = getLocalAChatIds(chatIds, imContext)
        // This also covers an empty or null input, since getLocalAChatIds returns an empty list
        // for no ids and the delegate is then never called.
        if (aChatIds.isEmpty()) {
            return
        }
        delegate?.onGroupNoticeChange(aChatIds)
    }

    internal suspend fun handleGroupUpdateMessages(
        messageList: List<IMMessageEntity>?,
        imContext: IMSdk.IMSDKContext,
        delegate: IMSdk.IMDelegate? = null
    ) {
        val chatIds = mutableListOf<String>()
        messageList?.forEach {
            if (it.type != 18) return@forEach
            // Content that fails to parse gives null, so its temId check fails and the message is
            // skipped.
            val imUidTextMessage = try {
                Gson().fromJson(it.content, IMUidTextMessageContent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: Throwable) {
                null
            }
            // Both a group name change and a group avatar change report the same GROUP_INFO_CHANGE
            // type.
            if (imUidTextMessage?.temId != "mod-group-name" && imUidTextMessage?.temId != "mod-group-avatar") return@forEach
            chatIds.add(it.chatId)
        }
        if (chatIds.isEmpty()) {
            return
        }
        val aChatIds = getLocalAChatIds(chatIds, imContext)
        val groupInfoChange = IMGroupInfoChange(
            aChatIds.toMutableSet(), IMGroupInfoChange.ImGroupInfoChangeType.GROUP_INFO_CHANGE
        )
        delegate?.onGroupInfoChange(mutableListOf(groupInfoChange))
    }

    internal suspend fun handleReadReceiptMessages(
        messageList: List<IMMessageEntity>?,
        imContext: IMSdk.IMSDKContext
    ) {
        val readReceiptMessageIds = mutableSetOf<String>()
        val isOwnerReadMids = mutableSetOf<String>()
        val isOwnerReadChatIds = mutableSetOf<String>()
        val shareUserId = getShareUserId(imContext)
        messageList?.forEach {
            if (it.type != 82) return@forEach
            val imReadReceiptMessage =
                try {
                    Gson().fromJson(
                        it.content,
                        IMReadReceiptMessageContent::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } catch (e: Throwable) {
                    null
                }
            // Mids from every receipt are collected whoever sent it; receipts sent by the current
            // share user also add their mids and chat id to the owner sets.
            imReadReceiptMessage?.mids?.let {
                readReceiptMessageIds.addAll(it)
            }
            if (it.sender == shareUserId) {
                imReadReceiptMessage?.mids?.let { it1 ->
                    isOwnerReadMids.addAll(it1)
                    isOwnerReadChatIds.add(it.chatId)
                }
            }
        }
        if (readReceiptMessageIds.isEmpty()) {
            return
        }
        val readReceiptMessages =
            IMMessageManager.instance.queryMessageEntitiesByMids(readReceiptMessageIds, imContext)
        // The filter is on the sender of the referenced messages, so only messages the current
        // user sent become Readed; if the query returns null, null mids are passed on.
        val currentUserReadReceiptMessages =
            readReceiptMessages?.filter { it.sender == shareUserId }?.toMutableList()
        val currentUserReadReceiptMessageMids = currentUserReadReceiptMessages?.map {
            it.mid
        }?.toMutableSet()
        IMMessageManager.instance.updateIMMessageStatusByMids(
            IMMessageStatus.Readed.value(),
            currentUserReadReceiptMessageMids, imContext
        )
        // One event per chat, flagged true, lists every referenced message found locally,
        // including ones sent by other users.
        val messageMap = readReceiptMessages?.groupBy { it.chatId }
        messageMap?.forEach { (chatId, messageList) ->
            val mids = mutableSetOf<String>()
            messageList.forEach { item ->
                mids.add(item.mid)
            }
            imContext.nc.post(IMMessageEvent.create(mids, chatId, true))
        }
        if (isOwnerReadMids.isEmpty()) {
            return
        }
        // The chat ids and mids are passed as two separate unions over all of the current user's
        // receipts, not as chat-to-mid pairs.
        IMMessageManager.instance.updateIsReadByMids(isOwnerReadChatIds, isOwnerReadMids, imContext)
    }

    internal suspend fun handleRevokeMessages(
        messageList: List<IMMessageEntity>?,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ) {
        val revokeMessageExtraIds = mutableListOf<String>()
        messageList?.forEach {
            if (it.type != 81) {
                return@forEach
            }
            val imRevokeMessage = try {
                Gson().fromJson(it.content, IMRevokeMessageContent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: Throwable) {
                null
            }
            // Explicit mids from all revoke messages are gathered and handled once at the end,
            // while chat-wide revokes run per message as they are met.
            imRevokeMessage?.mids?.let {
                revokeMessageExtraIds.addAll(it)
            }
            val chatIds = imRevokeMessage?.chatIds ?: arrayListOf()
            val uid = imRevokeMessage?.operator ?: ""
            val exceptMids = imRevokeMessage?.exceptMids ?: arrayListOf()
            // A missing sequence is passed as 0.
            revokeMessagesByChatId(chatIds,  uid, exceptMids, it.sequence ?: 0L, oss, imContext)
        }
        revokeMessagesByMids(revokeMessageExtraIds, oss, imContext)
    }

    private suspend fun revokeMessagesByMids(
        revokeMessageExtraIds: MutableList<String>,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ) {
        if (revokeMessageExtraIds.isEmpty()) {
            return
        }
        val revokeMessages =
            IMMessageManager.instance.queryMessagesByMidsIncludeDel(revokeMessageExtraIds, imContext)
        // Bit 1 of delStatus marks a message as deleted; a null delStatus makes the comparison
        // false, so such messages are left out, and a delStatus of 2 passes (2 and 1 is 0) and is
        // written back as 3.
        val revokeMessageNotDel = revokeMessages?.filter {
            (it.delStatus?.and(1) == 0)
        }?.toMutableList()
        revokeMessageNotDel?.map {
            return@map IMMessageResult(
                it.id, (it.delStatus?.or(1) ?: 1)
            )
        }?.toMutableList()?.let {
            imContext.userDbQueue.getIMDataBase().messageDao().updateMessageDel(it)
        }
        // Only messages that were not already deleted reach the closure, which runs on globalIO
        // without being awaited.
        globalIO(IMMessageHelperRevokeMessagesByMidsClosure3(revokeMessageNotDel, oss, imContext))
        // Events are posted for every queried message, including ones that already had the deleted
        // bit.
        val messageMap = revokeMessages?.groupBy { it.chatId }
        messageMap?.forEach { (chatId, messageList) ->
            val mids = mutableSetOf<String>()
            messageList.forEach { item ->
                mids.add(item.mid)
            }
            imContext.nc.post(IMMessageEvent.create(mids, chatId))
        }
        val chatIds = messageMap?.keys?.toMutableSet()
        if (chatIds.isNullOrEmpty()) {
            return
        }
        // The mids passed here are all requested ids, even ones not found in the local database.
        IMMessageManager.instance.updateIsReadByMids(
            chatIds, revokeMessageExtraIds.toMutableSet(),
            imContext
        )
    }

    private suspend fun revokeMessagesByChatId(
        chatIds: MutableList<String>,
        uid: String,
        exceptMids: MutableList<String>,
        sequence: Long,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ) {
        // Nothing happens without an operator uid or a chat id.
        if (uid.isEmpty()) {
            return
        }
        if (chatIds.isEmpty()) {
            return
        }
        // Only the first chat id is queried, though the read update below receives every id in
        // chatIds.
        val chatId = chatIds.getOrNull(0)
        val revokeMessages = IMMessageManager.instance.queryMessagesByChatId(chatId, uid, sequence, imContext)
        val revokeMessageMIds = revokeMessages.map {
            it.mid
        }.toMutableSet()
        // Unlike revokeMessagesByMids there is no check of the deleted bit, so already deleted
        // messages are written again, where or with 1 leaves a delStatus of 1 unchanged.
        val needRevokeMessage = revokeMessages.filter { !exceptMids.contains(it.mid) }.toMutableList()
        val needDelMessageResults = needRevokeMessage.map {
            IMMessageResult(it.id, (it.delStatus?.or(1) ?: 1))
        }.toMutableList()
        imContext.userDbQueue.getIMDataBase().messageDao().updateMessageDel(needDelMessageResults)
        globalIO(IMMessageHelperRevokeMessagesByChatIdClosure2(needRevokeMessage, oss, imContext))
        // Excepted mids are also removed from the event and the read update, so they stay
        // untouched everywhere.
        revokeMessageMIds.removeAll(exceptMids.toSet())
        IMMessageEvent.send(revokeMessageMIds, chatId)
        IMMessageManager.instance.updateIsReadByMids(
            chatIds.toMutableSet(), revokeMessageMIds.toMutableSet(), imContext
        )
    }

    fun handleFilterMessages(messageList: List<IMMessageEntity>?): MutableList<IMMessageEntity> {
        val filterMessages = mutableSetOf<IMMessageEntity>()
        // Read receipts (type 82) are dropped; the linked set removes entries that are equal under
        // IMMessageEntity's equals and keeps first-seen order in the returned list.
        filterMessages.addAll(messageList?.filter {
            it.type != 82
        }?.toMutableSet() ?: mutableSetOf())
        return filterMessages.toMutableList()
    }

    fun getRealLastMessage(
        lastMessage: IMMessage?,
        draftMessage: IMMessage?
    ): IMMessage? {
        if (draftMessage == null) {
            return lastMessage
        }
        // The draft's content overwrites the last message's content in place on the object passed
        // in; with a null lastMessage the result is null even if a draft exists.
        lastMessage?.content = draftMessage.content
        return lastMessage
    }

    suspend fun handleDeleteMessageByOss(
        messageList: List<IMMessageEntity>?,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext
    ) {
        if (messageList.isNullOrEmpty()) {
            return
        }
        // message types whose attachments are downloaded through OSS
        val ossMessageListTypes = mutableListOf(5, 2, 3, 4, 10)
        // A message counts only if its type is in the OSS list; a null type matches none of them.
        val ossMessageList = messageList.filter { ossMessageListTypes.contains(it.type) }.toMutableList()
        if (ossMessageList.isEmpty()) {
            return
        }
        val midList = ossMessageList.map { it.mid }.toMutableSet()
        // Download records are looked up by message mid, used here as the business id.
        val ossDownloadList = IMFileDownloadDbManager.getFileDownloadsByBusinessIds(midList.toMutableList(), imContext)
        if (ossDownloadList.isEmpty()) {
            return
        }
        val objectIds = ossDownloadList.map { it.objectId }.toMutableSet()
        // With a null oss no download is cancelled, but the download records for all matching mids
        // are still deleted.
        oss?.cancelDownload(objectIds.toMutableList())
        IMFileDownloadDbManager.deleteFileDownloadByBusinessIds(midList.toMutableList(), imContext)
    }
}
