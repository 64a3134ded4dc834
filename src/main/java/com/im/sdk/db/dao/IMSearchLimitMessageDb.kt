/*
 * Runs a full-text message search and turns the hits into one search result per chat. The keyword
 * is queried in the FTS database in lower and upper case, the hit mids are grouped by chatId, and
 * DataBaseManager chunks the mids through closures that receive this instance, giving aMids per
 * chat and a chat-to-mid map. Those mids are loaded as IMMessage objects, which handleMessages
 * enriches with @ user lists. Sender profiles then supply the auid and a text preview with emoji
 * spans for each result.
 */
package com.im.sdk.db.dao

import android.text.SpannableStringBuilder
import com.im.common.db.DataBaseManager
import com.im.common.utils.ExpressionUtils
import com.im.sdk.IMSdk
import com.im.sdk.db.InnerIMFtsDataBase
import com.im.sdk.db.getIMFtsDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMAtMessageManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.logic.search.ISelectSearch
import com.im.sdk.logic.vo.IMAtMessageContentItemVo
import com.im.sdk.logic.vo.IMMessageSearchResult
import com.im.sdk.logic.vo.IMSearchMessageDto
import com.im.sdk.logic.vo.IMSearchMessageMap
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.vo.transformToIMMessageNoUser
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * 消息搜索
 */
class IMSearchLimitMessageDb constructor(
    var limit: Int,
    val imContext: IMSdk.IMSDKContext
) : ISelectSearch<IMMessageSearchResult> {
    override suspend fun search(keywords: String?): List<IMMessageSearchResult> {
        val lowercaseQuery = keywords?.lowercase(Locale("tr", "TR")) ?: ""
        val uppercaseQuery = keywords?.uppercase(Locale("tr", "TR")) ?: ""

        // If the FTS database is unavailable, searchDb is null, both queries give empty sets and
        // the method returns an empty list.
        val searchDb = imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()
        // 小写、大写各查一次，合并到同一个集合中去重
        val list: MutableSet<IMSearchMessageMap> =
            searchDb?.searchWithMap(lowercaseQuery)?.toMutableSet() ?: linkedSetOf()
        list.addAll(searchDb?.searchWithMap(uppercaseQuery)?.toMutableSet() ?: linkedSetOf())

        if (list.isEmpty()) {
            return ArrayList()
        }
        // Maps each chatId to the mids of its FTS hits; mids is the flattened list of every hit
        // across chats.
        val ftsSearchMessageMap: Map<String?, List<String>> = list.groupBy { it.chatId }.mapValues {
            var value = transform(it.value)
            value
        }
        val mids = ftsSearchMessageMap.values.flatten().toMutableList()
        // The rows returned for the hit mids are grouped by chatId and reduced to their amids,
        // which later become each result's aMids.
        val resultList = DataBaseManager.splitArray(mids, IMSearchLimitMessageDbSearchNormalMessagesClosure(this))
        val normalMessageAmidMap: Map<String?, List<String>> =
            resultList.groupBy { it.chatId }.mapValues {
                var value = transformAmid(it.value)
                value
            }
        // Keyed by the same chat keys that lastMessageMap uses below; only the mid values are
        // loaded as full messages.
        val searchMessageMap: Map<String, String> =
            DataBaseManager.splitMap(mids, IMSearchLimitMessageDbSearchSearchMessageMapClosure(this))

        val list2 =
            IMMessageManager.getInstance().queryMessagesByMids(searchMessageMap.values.toMutableSet(), imContext)
        // associateBy keeps the last message per chatId, so a chat with several loaded messages
        // yields one entry.
        val messageMap = list2?.associateBy { it.chatId }

        val lastMessageMap =
            handleMessages(messageMap) ?: hashMapOf<String, IMMessage>()

        // A null sender becomes an empty uid here, and userMap has no profile for such a message.
        val uids: MutableList<String> = lastMessageMap.values.map { it.sender ?: "" }.toMutableList()
        val userMap = IMUserManager.getLocalUserMap(uids.toMutableList(),imContext)
        //刷新用户信息
        IMUserManager.refreshUserList(uids,imContext)
        val chatIMMessageSearchResultList = mutableListOf<IMMessageSearchResult>()

        val localUid = getShareUserId(imContext)

        for (entity in searchMessageMap.entries) {
            val result = IMMessageSearchResult().apply {
                aMids = normalMessageAmidMap[entity.key]
            }
            // Chats whose mid did not load as a message are skipped before any DTO is built.
            val message = lastMessageMap[entity.key] ?: continue
            val imMessageVo = message.transformToIMMessageNoUser(imContext)
            val dto = ChatMessageContentDto().apply {
                // Blank aChatId or amid fall back to the local chatId or mid.
                aChatId = message.aChatId.ifBlank { message.chatId }
                amid = message.amid.ifBlank { message.mid }
                status = message.status?.value()
                timeStamp = message.displayTime
                val content = if (imMessageVo.isAtMessage()) {
                    IMAtMessageManager.getInstance1().getTextAtMessage(
                        imMessageVo.chatId, imMessageVo.imAtMessageContent?.items, message.atUserList
                    ).trim().replace("\n", " ")
                } else {
                    imMessageVo.messageBody?.trim()?.replace("\n".toRegex(), " ")
                }
                // Only text containing "[" goes through emoji conversion, which renders at 16dp.
                val newContent = if (content != null && content.contains("[")) {
                    ExpressionUtils.getInstance().createEmoji(
                        SpannableStringBuilder(content),
                        dpToPx(16f),
                        dpToPx(16f),
                        "16dp"
                    )
                } else {
                    content
                }
                // createEmoji's result is used directly when it is already a
                // SpannableStringBuilder; otherwise the value is wrapped, with null becoming empty
                // text.
                messageContent = (newContent as? SpannableStringBuilder) ?: SpannableStringBuilder(
                    newContent ?: ""
                )
                // Messages sent by the local user show serverTime; messages from others show
                // sendTime.
                showTimeStamp = if (message.sender == localUid) {
                    message.serverTime
                } else {
                    message.sendTime
                }
            }
            // 没有 auid 的结果不加入列表
            val auid = userMap[message.sender]?.auid
            if (!auid.isNullOrEmpty()) {
                dto.auid = auid
                result.messageContent = dto
                chatIMMessageSearchResultList.add(result)
            }
        }
        return chatIMMessageSearchResultList
    }


    fun transform(data: List<IMSearchMessageMap>): List<String> {
        return data.map { it.mid }.toMutableList()
    }

    fun transformAmid(data: List<IMSearchMessageDto>): List<String> {
        return data.map { it.amid }.toMutableList()
    }

    /**
     * Returns the same map it receives, with atUserList set in place on @ messages; a null input
     * gives null.
     */
    private suspend fun handleMessages(messageMap: Map<String, IMMessage>?): Map<String, IMMessage>? {
        val atIMMessageMap = HashMap<String, IMAtMessageContentItemVo>()
        messageMap?.forEach { entity ->
            if (entity.value.type == 15) {
                val imAtMessageContentItemVo = IMAtMessageContentItemVo()
                imAtMessageContentItemVo.mid = entity.value.mid
                imAtMessageContentItemVo.items =
                    (entity.value.content as IMAtMessageContent).items
                atIMMessageMap[entity.key] = imAtMessageContentItemVo
            }
        }

        // The returned map is keyed by mid, not chatId, so the loop below matches on each
        // message's mid.
        val atMessageMap = IMAtMessageManager.getInstance1().getAtMessageMap(atIMMessageMap,imContext)
        messageMap?.forEach { entity ->
            if (atMessageMap.keys.contains(entity.value.mid)) {
                entity.value.atUserList = atMessageMap[entity.value.mid]
            }
        }
        return messageMap
    }
}
