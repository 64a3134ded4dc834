/*
 * Searches the messages of one chat by keyword and turns each hit into a display row. The keyword
 * is lowercased and uppercased under Turkish rules, each form is escaped and sent to the full-text
 * message search, and the union of matched mids is loaded as messages. handleMessages attaches
 * @-user data to those messages before search builds rows with emoji spans, the sender's auid and
 * timestamps. Sender profiles come from the local map while a refresh runs alongside.
 */
package com.im.sdk.db.dao

import android.text.SpannableStringBuilder
import com.im.common.utils.ExpressionUtils
import com.im.common.utils.IMDbUtils
import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.InnerIMFtsDataBase
import com.im.sdk.db.getIMFtsDataBase
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMAtMessageManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.logic.search.ISelectSearch
import com.im.sdk.logic.vo.IMAtMessageContentItemVo
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.vo.transformToIMMessageNoUser
import java.util.Locale

class IMMessageSearchInChatDb(val chatId: String, val imContext: IMSdk.IMSDKContext): ISelectSearch<ChatMessageContentDto> {

    override suspend fun search(keywords: String?): List<ChatMessageContentDto> {
        if (keywords.isNullOrEmpty()) {
            // A null or empty keyword returns an empty list without touching the database.
            return mutableListOf()
        }

        // Turkish casing maps "I" to dotless "ı" and "i" to dotted "İ", so the two forms can
        // differ from a default-locale conversion; both are queried to widen matches.
        val keywordsL = keywords.lowercase(Locale("tr", "TR"))
        val keywordsU = keywords.uppercase(Locale("tr", "TR"))
        // 转义
        val content1 = IMDbUtils.sqliteEscape(keywordsL)
        val content2 = IMDbUtils.sqliteEscape(keywordsU)

        var mutableSet = imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()?.search(content1, chatId)?.toMutableSet() ?: mutableSetOf()
        val mutableSet2 = imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()?.search(content2, chatId)?.toMutableSet() ?: mutableSetOf()
        // Both result sets are merged as a set, so a mid matched by both casings is loaded once.
        mutableSet.addAll(mutableSet2)
        if (mutableSet.isEmpty()) return mutableListOf()

        var messageList: List<IMMessage>? = IMMessageManager.getInstance().queryMessagesByMids(mutableSet.toMutableSet(), imContext)?.toMutableList()
        messageList = handleMessages(chatId, messageList)
        if (messageList.isNullOrEmpty()) return mutableListOf()

        // A null sender becomes "", and the set means each sender is looked up once however many
        // hits they have.
        val usetSet = messageList.map { it.sender ?: "" }.toMutableSet()
        val localUserMap = IMUserManager.getLocalUserMap(usetSet.toMutableList(), imContext)
        // 每次外部进来都取最新，所以接口异步去执行
        IMUserManager.refreshUserList(usetSet.toMutableList(), imContext)

        val list = mutableListOf<ChatMessageContentDto>()
        val localUid = getShareUserId(imContext)
        messageList.forEach { message ->
            val searchResult = ChatMessageContentDto()
            val messageVo = transformToIMMessageNoUser(message, imContext)
            // at消息
            val messageBody = if (messageVo.isAtMessage()) {
                // The @ text is built from the atUserList that handleMessages filled in, and
                // newlines become spaces so the row stays on one line.
                IMAtMessageManager.getInstance1().getTextAtMessage(messageVo.chatId, messageVo.imAtMessageContent?.items, message.atUserList).trim().toString().replace("\n"," ")
            } else {
                messageVo.messageBody?.trim()?.replace("\\n".toRegex(), " ")
            }
            // Only bodies containing "[" go through emoji conversion, at 16dp.
            val content: CharSequence? = if (messageBody?.contains("[") == true) {
                ExpressionUtils.getInstance().createEmoji(SpannableStringBuilder(messageBody), dpToPx(16f), dpToPx(16f),"16dp")
            } else {
                messageBody
            }
            // A blank aChatId or amid falls back to chatId or mid.
            searchResult.aChatId = if (message.aChatId.isBlank()) { message.chatId} else { message.aChatId }
            searchResult.messageContent = if (content is SpannableStringBuilder) {
                content
            } else {
                SpannableStringBuilder(content ?: "")
            }
            searchResult.amid = if (message.amid.isBlank()) { message.mid} else { message.amid }
            searchResult.status = message.status?.value()
            searchResult.timeStamp = message.displayTime
            // The sender's own messages show serverTime and all other messages show sendTime.
            searchResult.showTimeStamp = if (message.sender == localUid) { message.serverTime } else { message.sendTime }
            val info = localUserMap[message.sender]
            val auid = info?.auid
            // Rows whose sender has no auid in the local map are dropped, so a sender not yet
            // cached is missing from this result even though a refresh was requested.
            if (!auid.isNullOrEmpty()) {
                searchResult.auid = auid
                list.add(searchResult)
            }
        }

        return list
    }

    /**
     * Collects the @ items of type 15 messages, fetches a mid-to-user-list map in one call and
     * writes each list back onto its message. The messages are changed in place and the same list
     * is returned, and null stays null.
     */
    private suspend fun handleMessages(chatId: String, messageList: List<IMMessage>?): List<IMMessage>? {
        val atMessageList = arrayListOf<IMAtMessageContentItemVo>()
        messageList?.forEach {  message ->
            // 15: message carrying @ content
            if (message.type == 15) {
                val atMessageVo = IMAtMessageContentItemVo()
                atMessageVo.mid = message.mid
                // Type 15 content must be IMAtMessageContent, or this cast throws.
                atMessageVo.items = (message.content as IMAtMessageContent).items
                atMessageList.add(atMessageVo)
            }
        }
        val atMessagesMap = IMAtMessageManager.getInstance1().getAtMessageList(chatId, atMessageList, imContext)
        messageList?.forEach {  message ->
            if (atMessagesMap.keys.contains(message.mid)) {
                message.atUserList = atMessagesMap[message.mid]
            }
        }

        return messageList
    }
}
