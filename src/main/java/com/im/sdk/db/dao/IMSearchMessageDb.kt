/*
 * Runs a full-text message search and turns the hits into at most one result per chat. search
 * queries the FTS message table twice, with the keyword lower-cased and then upper-cased under a
 * Turkish locale, and merges the hits. It groups the matched mids by chat and hands them to
 * DataBaseManager.splitArray and splitMap with closures over this class, which yield amids per
 * chat and a chat-to-mid map. Those mids are loaded as full messages, handleMessages adds @-user
 * lists, and each message becomes a ChatMessageContentDto carrying a one-line body, a time and the
 * sender's auid.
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
import java.util.Locale

class IMSearchMessageDb(
    val imContext: IMSdk.IMSDKContext,
) : ISelectSearch<IMMessageSearchResult> {

    override suspend fun search(keywords: String?): List<IMMessageSearchResult> {
        // search with both the lower-case and the upper-case keyword
        val lowerKeyword = keywords?.lowercase(Locale("TR", "TR")) ?: ""
        // A missing database or DAO gives an empty set, so the upper-case query still runs.
        val messageMapList =
            imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()?.searchWithMap(lowerKeyword)
                ?.toMutableSet() ?: mutableSetOf()
        val keywordAll = keywords?.uppercase(Locale("TR", "TR")) ?: ""
        messageMapList.addAll(
            imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()?.searchWithMap(keywordAll)
                ?.toMutableSet() ?: mutableSetOf()
        )
        // When neither query matched, this returns before any message or user lookups.
        if (messageMapList.isNullOrEmpty()) {
            return ArrayList()
        }
        // Hits (chatA,m1), (chatB,m2), (chatA,m3) become {chatA:[m1,m3], chatB:[m2]}, and the
        // flattened mids are [m1,m3,m2].
        val ftsSearchMessageMap: Map<String, List<String>> = messageMapList.groupBy { it.chatId }
            .mapValues {
                transform(it.value)
            }
        val mids = ftsSearchMessageMap.values.flatten().toMutableList()
        val normalMessages: List<IMSearchMessageDto> =
            DataBaseManager.splitArray(mids, IMSearchMessageDbSearchNormalMessagesClosure(this))
        // Keyed by chat so each result can take the amids of its own chat.
        val normalMessageAmidMap = normalMessages.groupBy { it.chatId }
            .mapValues {
                transformAmid(it.value)
            }

        val searchMessageMap: Map<String, String> =
            DataBaseManager.splitMap(mids, IMSearchMessageDbSearchSearchMessageMapClosure(this))
        val lastMids = searchMessageMap.values
        // associateBy keeps the last message for a chat when several loaded messages share one
        // chatId.
        val messageMap: Map<String, IMMessage>? =
            IMMessageManager.getInstance()?.queryMessagesByMids(
                lastMids.toMutableSet(), imContext
            )?.associateBy { it.chatId }
        // A null message map becomes empty, so the loop below then adds no results.
        val lastMessageMap = handleMessages(messageMap) ?: emptyMap()
        // Senders that are null are passed on as empty strings, both to the local lookup and to
        // the refresh.
        val uids: MutableList<String> = lastMessageMap.values.map { entity ->
            entity.sender ?: ""
        }.toMutableList()
        val userMap = IMUserManager.getLocalUserMap(uids.toMutableList(), imContext)
        IMUserManager.refreshUserList(uids, imContext)
        val localUid = getShareUserId(imContext)
        val chatIMMessageSearchResultList = ArrayList<IMMessageSearchResult>()
        searchMessageMap.forEach {
            val chatIMMessageSearchResult = IMMessageSearchResult()
            chatIMMessageSearchResult.aMids = normalMessageAmidMap[it.key]
            // Chats whose message was not loaded are skipped.
            val message = lastMessageMap[it.key] ?: return@forEach
            val imMessageVo = message.transformToIMMessageNoUser(imContext)
            val dto = ChatMessageContentDto()
            // Blank aChatId and amid fall back to chatId and mid.
            dto.aChatId = message.aChatId.ifBlank { message.chatId }
            dto.amid = message.amid.ifBlank { message.mid }
            dto.status = message.status?.value()
            dto.timeStamp = message.displayTime
            // Newlines are replaced with spaces in both branches so the body shows on one line.
            val fromMessageBody: CharSequence? = if (imMessageVo.isAtMessage()) {
                IMAtMessageManager.getInstance1()?.getTextAtMessage(
                    imMessageVo.chatId,
                    imMessageVo.imAtMessageContent?.items,
                    message.atUserList
                ).toString().trim().replace("\n", " ")
            } else
                imMessageVo.messageBody?.trim()?.replace(Regex("\\n"), " ")
            fromMessageBody.let {

                // Only bodies containing "[" go through emoji rendering at 16dp.
                val messageBody = if (it?.contains("[") == true) {
                    ExpressionUtils.getInstance().createEmoji(
                        SpannableStringBuilder(fromMessageBody),
                        16f.dpToPx(), 16f.dpToPx(), "16dp"
                    )
                } else
                    it
                // messageContent always ends up a SpannableStringBuilder, and a null body becomes
                // an empty one.
                if (messageBody is SpannableStringBuilder) {
                    dto.messageContent = messageBody
                } else {
                    dto.messageContent = SpannableStringBuilder(messageBody ?: "")
                }
            }
            // Own messages show serverTime and other senders' messages show sendTime.
            dto.showTimeStamp = if (message.sender == localUid) {
                message.serverTime
            } else {
                message.sendTime
            }
            // A result is added only when the sender's local user has a non-empty auid, so a chat
            // whose message was loaded is still dropped without one.
            userMap[message.sender]?.auid?.let { auid ->
                if (auid.isNotEmpty()) {
                    dto.auid = auid
                    chatIMMessageSearchResult.messageContent = dto
                    chatIMMessageSearchResultList.add(chatIMMessageSearchResult)
                }
            }
        }
        return chatIMMessageSearchResultList
    }

    /**
     * Collects type 15 messages keyed by chatId, casting their content to IMAtMessageContent, and
     * asks IMAtMessageManager for @-user lists. The returned map is matched by mid, the lists are
     * set on the same IMMessage objects in place, and the input map itself is returned.
     */
    private suspend fun handleMessages(
        messageMap: Map<String, IMMessage>?
    ): Map<String, IMMessage>? {
        val atImMessageMap = HashMap<String, IMAtMessageContentItemVo>()
        messageMap?.forEach { entity ->
            if (entity.value.type == 15) {
                val imAtMessageContentItemVo = IMAtMessageContentItemVo()
                imAtMessageContentItemVo.mid = entity.value.mid
                imAtMessageContentItemVo.items =
                    (entity.value.content as IMAtMessageContent).items
                atImMessageMap.put(entity.key, imAtMessageContentItemVo)
            }
        }
        IMAtMessageManager.getInstance1()?.getAtMessageMap(atImMessageMap, imContext)
            ?.let { atMessageMap ->
                messageMap?.forEach { entity ->
                    if (atMessageMap.keys.contains(entity.value.mid)) {
                        entity.value.atUserList = atMessageMap.get(entity.value.mid)
                    }
                }
            }
        return messageMap
    }

    /**
     * Reduces one chat's hits to their mids.
     */
    fun transform(data: List<IMSearchMessageMap>): List<String> {
        return data.map { it.mid }.toMutableList()
    }

    /**
     * Reduces one chat's message records to their amids.
     */
    fun transformAmid(data: List<IMSearchMessageDto>): List<String> {
        return data.map { it.amid }.toMutableList()
    }

}
