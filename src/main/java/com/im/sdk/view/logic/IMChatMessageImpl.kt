/*
 * Turns stored chat messages into view objects for a chat screen, and sends read-receipt messages.
 * Each loader fetches up to 20 messages, drops type 16 and passes the rest to a handler that works
 * in passes. The first pass collects the first quoted mid of each message and the at-items of
 * type-15 messages. The quoted messages are then queried, and at-user lists for page and quoted
 * messages come back from a single getAtMessageList call. Quote view objects are built next, and a
 * final pass converts each message, reworks text bodies through the regex map and stamps
 * conversation data. getMessages repeats these passes inline for an explicit set of mids.
 */
package com.im.sdk.view.logic

import com.blankj.utilcode.util.CollectionUtils
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.SendMessage
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.AMessageId
import com.im.sdk.logic.content.IMReadReceiptMessageContent
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMAtMessageManager
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.vo.IMAtMessageContentItemVo
import com.im.sdk.view.ChatView.ChatDelegate
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.transformToIMMessage
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds no fields, so calls share no state; every map and list a method uses is created fresh for
 * that call.
 */
class IMChatMessageImpl {

    /**
     * Sends a read receipt into chatId for the given mids. It returns
     * Failure(IMException.common()) without sending when the conversation lookup yields null or an
     * empty collection; otherwise it returns whatever SendMessage.send returns.
     */
    internal suspend fun sendReadReceiptMessage(
        aChatId: String,
        chatId: String,
        mids: List<String>?,
        imContext: IMSDKContext,
        imUiSetting: IMUiSetting? = null
    ): ResponseResult<SendMessageResponse> {
        //获取的会话信息
        val conversationInfo = IMConversationManager.getConversationInfo(
            mutableSetOf(chatId),
            imContext,
            imUiSetting = imUiSetting
        )?.firstOrNull()
            ?: return ResponseResult.Failure(IMException.common())
        val imMessage = IMMessage.create(false)
        // The mids are copied into a mutable list, and a null mids gives the receipt content a
        // null list.
        imMessage.content = IMReadReceiptMessageContent(mids?.toMutableList())
        val amid = AMessageId.create("")
        // The entity binds the receipt to both chatId and aChatId, and is passed to send as built.
        val messageEntity = IMMessageManager.getInstance().createMessageEntity(imMessage, chatId, aChatId, amid = amid, imContext = imContext)
        return SendMessage.send(messageEntity, imContext)
    }

    /**
     * 查询消息列表
     */
    suspend fun getMessages(chatId: String?, mids: Set<String>?, imContext: IMSDKContext, uiSetting: IMUiSetting? = null, delegate: ChatDelegate? = null): List<IMMessageVo> {
        // A null or empty mid set returns an empty list before any database or conversation query
        // runs.
        if (mids.isNullOrEmpty()) {
            return arrayListOf()
        }
        // queryMessagesByMids may return null, and the safe-call chain turns that into a null
        // messageList, which the check below handles.
        val list = IMMessageManager.getInstance().queryMessagesByMids(mids, imContext)
        var messageList = list?.filter {
            it.type != 16
        }?.toMutableList()
        // The conversation is looked up before the emptiness check, so it is still queried when
        // every fetched message was type 16.
        val conversationModel = IMConversationManager.getGroupConversation(chatId, imContext)
        lateinit var imMessageVo: IMMessageVo
        lateinit var quoteMessageVo: IMMessageVo
        if (messageList.isNullOrEmpty()) {
            return arrayListOf()
        }

        // Maps a quoted mid to its view object: a placeholder from the first pass, replaced in the
        // quote pass when the quoted message is found.
        val quoteMessageVoMap: HashMap<String?, IMMessageVo> = hashMapOf<String?, IMMessageVo>()
        // Gathers at-items from both the page's messages and the quoted messages, so one
        // getAtMessageList call resolves users for both.
        val atImMessageVoList: ArrayList<IMAtMessageContentItemVo> = arrayListOf()
        lateinit var atItem: IMAtMessageContentItemVo
        var quoteMid: String
        val imMessageVoList: ArrayList<IMMessageVo> = arrayListOf()
        // A LinkedHashSet removes repeated quoted mids and keeps first-seen order, so quotes of
        // "a", "b", "a" query {"a", "b"}.
        val quoteMids: LinkedHashSet<String> = linkedSetOf()
        //获取所有@及消息回复中的消息
        messageList.forEachIndexed { index, imMessage ->
            quoteMid = imMessage.extra?.mids?.getOrNull(0) ?: ""
            // Only the first entry of extra.mids counts as the quote target. The placeholder, with
            // id 0 and empty strings, keeps the mid mapped even when the quoted message is not
            // found locally.
            if (!CollectionUtils.isEmpty(imMessage.extra?.mids)) {
                quoteMids.add(quoteMid)
                quoteMessageVoMap[quoteMid] = IMMessageVo(0L, "", aChatId = "", mid = quoteMid)
            }
            // Type-15 messages are converted here only to read their at-content items, and they
            // are converted again in the final pass.
            if (imMessage.type == 15) {
                val imMessageVo = transformToIMMessage(imMessage, imContext)
                atItem = IMAtMessageContentItemVo()
                atItem.mid = imMessage.mid
                atItem.items = imMessageVo.imAtMessageContent?.items
                atImMessageVoList.add(atItem)
            }
        }
        //查询所有被回复的消息，并收集其中的@消息
        val quoteMessageMap = IMMessageManager.getInstance().queryMessageMapByMids(quoteMids, imContext) ?: hashMapOf()
        // Quoted messages of type 15 also add at-items, so a quoted at-message can show resolved
        // users.
        quoteMessageMap.values.toMutableList().filter { it.type == 15 }.forEach { message ->
            val imMessageVo = transformToIMMessage(message, imContext)
            atItem = IMAtMessageContentItemVo()
            atItem.mid = message.mid
            atItem.items = imMessageVo.imAtMessageContent?.items
            atImMessageVoList.add(atItem)
        }
        //获取AT_MESSAGE消息列表
        val atMessageMap = IMAtMessageManager.getInstance1().getAtMessageList(chatId, atImMessageVoList, imContext)
        //处理回复消息体
        quoteMessageMap.entries.forEach { map ->
            val quoteMid = map.value.mid
            // The entry is re-read through the message's own mid, and that mid is the key written
            // into quoteMessageVoMap below, replacing the placeholder.
            val quoteMessage = quoteMessageMap[quoteMid]
            if (quoteMessage != null) {
                quoteMessageVo = transformToIMMessage(quoteMessage, imContext)
                if (quoteMessageVo != null) {
                    // atUserList is set only when the at-message map has an entry for this mid;
                    // otherwise the converted value is left as it is.
                    if (atMessageMap.keys.contains(quoteMessageVo.mid)) {
                        quoteMessageVo.atUserList = atMessageMap[quoteMid]
                    }
                    // The quote gets the group conversation's aChatId, or an empty string when no
                    // conversation was found.
                    quoteMessageVo.aChatId = conversationModel?.aChatId ?: ""
                    quoteMessageVoMap[quoteMid] = quoteMessageVo
                }
            }
        }
        //处理消息列表
        messageList.forEach { imMessage ->
            imMessageVo = transformToIMMessage(imMessage, imContext)
            // Same first-mid rule as the first pass, so the key matches the one used when the
            // placeholder was stored.
            val mid = imMessageVo.mid
            quoteMid = imMessage.extra?.mids?.getOrNull(0) ?: ""
            if (atMessageMap.keys.contains(imMessage.mid)) {
                imMessageVo.atUserList = atMessageMap[mid]
            }
            // Only types 1 and 15 get a reworked body; every other type keeps the messageBody
            // produced by conversion.
            imMessageVo.messageBody = if (imMessageVo.messageType == 1 || imMessageVo.messageType == 15) {
                val textContent = if (imMessageVo.messageType == 15) {
                    // For type 15 the text is rebuilt from the at-items and the resolved at-users,
                    // and the direction of the message is passed as well.
                    IMMessageManager.getInstance().getAtMessage(imMessageVo.imAtMessageContent?.items, imMessageVo.atUserList, imMessageVo.isOutMessage)
                } else imMessageVo.messageBody

                // Without a UI setting, the text goes through unchanged, so at-text is still
                // rebuilt but no regex is applied.
                if (uiSetting == null) {
                    textContent
                } else {
                    // 正则处理
                    if (uiSetting.textMessageRegex.textMessageRegexMap.isNotEmpty()) {
                        // The closure writes its result into this reference. If no entry sets it,
                        // it stays null and the original text is used.
                        val regexText = AtomicReference<CharSequence?>()
                        try {
                            // Each regex-map entry is handed to the closure together with the
                            // reference, the original text, the setting, the delegate and the view
                            // object.
                            uiSetting.textMessageRegex.textMessageRegexMap.forEach(
                                IMChatMessageImplGetMessagesMessageBodyRegexContentClosure5x1(regexText, textContent, uiSetting, delegate, imMessageVo)
                            )
                        } catch (e: Exception) {
                            // Any exception while the map is applied resets the result to the
                            // original text, so one message does not fail the whole page.
                            regexText.set(textContent)
                        }
                        regexText.get() ?: textContent
                    } else {
                        textContent
                    }
                }
            } else {
                imMessageVo.messageBody
            }
            // The safe call means nothing is attached when conversion left quoteMessageVo null. An
            // empty quoteMid only matches if some message's first quoted mid was itself empty.
            if (quoteMessageVoMap.keys.contains(quoteMid)) {
                imMessageVo.quoteMessageVo?.imMessageVo = quoteMessageVoMap[quoteMid]
            }
            // onlyTwo falls back to 1 when there is no group conversation.
            imMessageVo.onlyTwo = conversationModel?.onlyTwo ?: 1
            imMessageVo.aChatId = conversationModel?.aChatId ?: ""
            imMessageVoList.add(imMessageVo)
        }
        // Results keep the order of the filtered query result, one view object per remaining
        // message.
        return imMessageVoList
    }

    /**
     * 以 lastMessageId 为起点加载不超过 20 条消息，并过滤掉类型为 16 的消息
     * @param lastMessageId 上次返回的最后一条消息的 id
     * @param chatId 聊天id
     * @param imContext IM上下文
     * @param uiSetting 业务配置
     * @param delegate 回调
     */
    suspend fun loadMoreMessagesFromBottom(lastMessageId: Long, chatId: String?, imContext: IMSDKContext, uiSetting: IMUiSetting? = null, delegate: ChatDelegate? = null): List<IMMessageVo> {
        // The page size is fixed at 20. Note the argument order (chatId, lastMessageId), the
        // reverse of loadMoreMessagesFromTop.
        val list = IMMessageManager.getInstance().loadMoreMessagesFromBottom(chatId, lastMessageId, 20, imContext)
        // The filter runs after the limit, so a page can hold fewer than 20 messages even when
        // more exist. A short page therefore does not prove the end was reached.
        val messageList = list.filter {
            it.type != 16
        }.toMutableList()
        return handleMessages(chatId, messageList, imContext, uiSetting, delegate)
    }

    /**
     * 以 lastMessageId 为起点加载不超过 20 条有 HaveMe 标记的消息，并过滤掉类型为 16 的消息
     * @param lastMessageId 上次返回的最后一条消息的 id
     * @param chatId 聊天id
     * @param imContext IM上下文
     * @param uiSetting 业务配置
     * @param delegate 回调
     */
    suspend fun loadMoreMessagesFromBottomHaveMe(lastMessageId: Long, chatId: String?, imContext: IMSDKContext, uiSetting: IMUiSetting? = null, delegate: ChatDelegate? = null): List<IMMessageVo> {
        // Same shape as loadMoreMessagesFromBottom, but the fetch goes to
        // loadMoreMessagesFromBottomHaveMe, with chatId before lastMessageId and a limit of 20.
        val list = IMMessageManager.getInstance().loadMoreMessagesFromBottomHaveMe(chatId, lastMessageId, 20, imContext)
        val messageList = list.filter {
            it.type != 16
        }.toMutableList()
        return handleMessages(chatId, messageList, imContext, uiSetting, delegate)
    }

    /**
     * 以 lastMessageId 为起点向前加载不超过 20 条消息，并过滤掉类型为 16 的消息
     * 若要查询的消息是最新一条的消息，lastMessageId 的值也可以写 Long.MAX_VALUE
     * @param lastMessageId 上次返回的最后一条消息的 messageId
     * @param chatId 聊天id
     * @param imContext IM上下文
     * @param uiSetting 业务配置
     * @param delegate 回调
     */
    suspend fun loadMoreMessagesFromTop(lastMessageId: Long, chatId: String?, imContext: IMSDKContext, uiSetting: IMUiSetting? = null, delegate: ChatDelegate? = null): List<IMMessageVo> {
        // The start id comes first here and chatId second. Per the doc above, passing
        // Long.MAX_VALUE starts from the newest message.
        val list = IMMessageManager.getInstance().loadMoreMessagesFromTop(lastMessageId, chatId, 20, imContext)
        val messageList = list.filter {
            it.type != 16
        }.toMutableList()
        return handleMessages(chatId, messageList, imContext, uiSetting, delegate)
    }

    /**
     * Runs the same passes as getMessages, but has no early return. An empty list still triggers
     * the conversation lookup, a quoted-message query with an empty set and the at-message call,
     * and then yields an empty result.
     */
    private suspend fun handleMessages(chatId: String?, messageList: MutableList<IMMessage>, imContext: IMSDKContext, uiSetting: IMUiSetting? = null, delegate: ChatDelegate? = null): List<IMMessageVo> {
        lateinit var imMessageVo: IMMessageVo
        lateinit var quoteMessageVo: IMMessageVo
        // Keyed by quoted mid; placeholders are stored first and replaced once the quoted message
        // is found.
        val quoteMessageVoMap: HashMap<String?, IMMessageVo> = hashMapOf<String?, IMMessageVo>()
        var atItem: IMAtMessageContentItemVo
        val atImMessageVoList: ArrayList<IMAtMessageContentItemVo> = arrayListOf()
        var quoteMid: String
        val imMessageVoList: ArrayList<IMMessageVo> = arrayListOf()
        // The insertion-ordered set means each quoted message is queried once, however many page
        // messages quote it.
        val quoteMids: LinkedHashSet<String> = linkedSetOf()
        //获取所有@及消息回复中的消息
        messageList.forEachIndexed { _, imMessage ->
            quoteMid = imMessage.extra?.mids?.getOrNull(0) ?: ""
            if (!CollectionUtils.isEmpty(imMessage.extra?.mids)) {
                quoteMids.add(quoteMid)
                quoteMessageVoMap[quoteMid] = IMMessageVo(0L, "", aChatId = "", mid = quoteMid)
            }
            if (imMessage.type == 15) {
                imMessageVo = transformToIMMessage(imMessage, imContext)
                atItem = IMAtMessageContentItemVo()
                atItem.mid = imMessage.mid
                atItem.items = imMessageVo.imAtMessageContent?.items
                atImMessageVoList.add(atItem)
            }
        }

        // Here the conversation lookup comes after the first pass, which does not depend on it.
        val conversationModel = IMConversationManager.getGroupConversation(chatId, imContext)
        //查询所有被回复的消息，并收集其中的@消息
        val quoteMessageMap = IMMessageManager.getInstance().queryMessageMapByMids(quoteMids, imContext) ?: hashMapOf()
        quoteMessageMap.values.toMutableList().filter { message -> message.type == 15 }
            .forEach { message ->
                imMessageVo = transformToIMMessage(message, imContext)
                atItem = IMAtMessageContentItemVo()
                atItem.mid = message.mid
                atItem.items = imMessageVo.imAtMessageContent?.items
                atImMessageVoList.add(atItem)
            }
        //获取AT_MESSAGE消息列表
        val atMessageMap = IMAtMessageManager.getInstance1().getAtMessageList(chatId, atImMessageVoList, imContext)
        //处理回复消息体
        quoteMessageMap.entries.forEach { map ->
            val quoteMid = map.value.mid
            val quoteMessage = quoteMessageMap[quoteMid]
            // The let block runs only for a found message, and its key is the message's mid, which
            // overwrites the placeholder for that mid.
            quoteMessage?.let {
                quoteMessageVo = transformToIMMessage(quoteMessage, imContext)
                if (quoteMessageVo != null) {
                    if (atMessageMap.keys.contains(quoteMessageVo.mid)) {
                        // Quotes get at-users only when their mid is in the at-message map.
                        quoteMessageVo.atUserList = atMessageMap[quoteMid]
                    }
                    quoteMessageVo.aChatId = conversationModel?.aChatId ?: ""
                    quoteMessageVoMap[quoteMid] = quoteMessageVo
                }
            }
        }
        //处理消息列表
        messageList.forEach {
            imMessageVo = transformToIMMessage(it, imContext)
            val mid = imMessageVo.mid
            // Recomputed with the same first-mid rule so the lookup at the end of this pass finds
            // the stored quote.
            quoteMid = it.extra?.mids?.getOrNull(0) ?: ""
            if (atMessageMap.keys.contains(it.mid)) {
                imMessageVo.atUserList = atMessageMap[mid]
            }
            imMessageVo.messageBody = if (imMessageVo.messageType == 1 || imMessageVo.messageType == 15) {
                val textContent = if (imMessageVo.messageType == 15) {
                    // At-text is rebuilt before any regex runs, so the patterns see the rendered
                    // text rather than the raw items.
                    IMMessageManager.getInstance().getAtMessage(imMessageVo.imAtMessageContent?.items, imMessageVo.atUserList, imMessageVo.isOutMessage)
                } else imMessageVo.messageBody

                if (uiSetting == null) {
                    textContent
                } else {
                    // 正则处理
                    if (uiSetting.textMessageRegex.textMessageRegexMap.isNotEmpty()) {
                        // Null until the closure stores a result; the fallback below keeps the
                        // original text.
                        val regexText = AtomicReference<CharSequence?>()
                        try {
                            uiSetting.textMessageRegex.textMessageRegexMap.forEach(
                                IMChatMessageImplHandleMessagesMessageBodyMessageContentRegexContentClosure5x1(regexText, textContent, uiSetting, delegate, imMessageVo)
                            )
                        } catch (e: Exception) {
                            // A thrown exception discards any partial result and restores the
                            // original text.
                            regexText.set(textContent)
                        }
                        regexText.get() ?: textContent
                    } else {
                        textContent
                    }
                }
            } else {
                imMessageVo.messageBody
            }
            if (quoteMessageVoMap.keys.contains(quoteMid)) {
                imMessageVo.quoteMessageVo?.imMessageVo = quoteMessageVoMap[quoteMid]
            }
            // Every view object gets onlyTwo and aChatId from the same conversation lookup, with
            // defaults of 1 and an empty string.
            imMessageVo.onlyTwo = conversationModel?.onlyTwo ?: 1
            imMessageVo.aChatId = conversationModel?.aChatId ?: ""
            imMessageVoList.add(imMessageVo)
        }
        return imMessageVoList
    }

    /**
     * <p>从最新一条消息（Long.MAX_VALUE）开始向前加载不超过 20 条消息</p>
     *
     * @param chatId 聊天会话id
     * @param imSdk IM sdk
     */
    internal suspend fun loadMoreMessagesFromTopBySdkReload(chatId: String?, imSdk: IMSdk): List<IMMessageVo> {
        // Always starts from Long.MAX_VALUE with a page of 20, and takes the context from imSdk
        // instead of from a parameter.
        val list = IMMessageManager.getInstance().loadMoreMessagesFromTop(Long.MAX_VALUE, chatId, 20, imSdk.imContext)
        val messageList = list.filter {
            it.type != 16
        }.toMutableList()
        return handleMessagesByReload(chatId, messageList, imSdk)
    }

    /**
     * Mirrors handleMessages, but reads the context and the UI setting from imSdk, and gives imSdk
     * to the regex closure in place of a delegate.
     */
    private suspend fun handleMessagesByReload(chatId: String?, messageList: MutableList<IMMessage>, imSdk: IMSdk): List<IMMessageVo> {
        lateinit var imMessageVo: IMMessageVo
        lateinit var quoteMessageVo: IMMessageVo
        val imContext: IMSDKContext = imSdk.imContext
        val quoteMessageVoMap: HashMap<String?, IMMessageVo> = hashMapOf<String?, IMMessageVo>()
        var atItem: IMAtMessageContentItemVo
        val atImMessageVoList: ArrayList<IMAtMessageContentItemVo> = arrayListOf()
        var quoteMid: String
        val imMessageVoList: ArrayList<IMMessageVo> = arrayListOf()
        val quoteMids: LinkedHashSet<String> = linkedSetOf()
        //获取所有@及消息回复中的消息
        messageList.forEachIndexed { index, imMessage ->
            quoteMid = imMessage.extra?.mids?.getOrNull(0) ?: ""
            if (!CollectionUtils.isEmpty(imMessage.extra?.mids)) {
                quoteMids.add(quoteMid)
                quoteMessageVoMap[quoteMid] = IMMessageVo(0L, "", aChatId = "", mid = quoteMid)
            }
            if (imMessage.type == 15) {
                imMessageVo = transformToIMMessage(imMessage, imContext)
                atItem = IMAtMessageContentItemVo()
                atItem.mid = imMessage.mid
                atItem.items = imMessageVo.imAtMessageContent?.items
                atImMessageVoList.add(atItem)
            }
        }

        // A missing group conversation is allowed; the fields it feeds fall back to defaults.
        val conversationModel = IMConversationManager.getGroupConversation(chatId, imContext)
        //查询所有被回复的消息，并收集其中的@消息
        val quoteMessageMap = IMMessageManager.getInstance().queryMessageMapByMids(quoteMids, imContext) ?: hashMapOf()
        quoteMessageMap.values.toMutableList().filter { message -> message.type == 15 }
            .forEach { message ->
                imMessageVo = transformToIMMessage(message, imContext)
                atItem = IMAtMessageContentItemVo()
                atItem.mid = message.mid
                atItem.items = imMessageVo.imAtMessageContent?.items
                atImMessageVoList.add(atItem)
            }
        //获取AT_MESSAGE消息列表
        val atMessageMap = IMAtMessageManager.getInstance1().getAtMessageList(chatId, atImMessageVoList, imContext)
        //处理回复消息体
        quoteMessageMap.entries.forEach { map ->
            val quoteMid = map.value.mid
            val quoteMessage = quoteMessageMap[quoteMid]
            if (quoteMessage != null) {
                quoteMessageVo = transformToIMMessage(quoteMessage, imContext)
                if (quoteMessageVo != null) {
                    if (atMessageMap.keys.contains(quoteMessageVo.mid)) {
                        quoteMessageVo.atUserList = atMessageMap[quoteMid]
                    }
                    quoteMessageVo.aChatId = conversationModel?.aChatId ?: ""
                    quoteMessageVoMap[quoteMid] = quoteMessageVo
                }
            }
        }
        //处理消息列表
        val uiSetting = imSdk.imUiSetting
        // The UI setting is read once from imSdk before the loop, so every message in this page
        // sees the same setting.
        messageList.forEach {
            imMessageVo = transformToIMMessage(it, imContext)
            val mid = imMessageVo.mid
            quoteMid = it.extra?.mids?.getOrNull(0) ?: ""
            if (atMessageMap.keys.contains(it.mid)) {
                imMessageVo.atUserList = atMessageMap[mid]
            }
            imMessageVo.messageBody = if (imMessageVo.messageType == 1 || imMessageVo.messageType == 15) {
                val textContent = if (imMessageVo.messageType == 15) {
                    IMMessageManager.getInstance().getAtMessage(imMessageVo.imAtMessageContent?.items, imMessageVo.atUserList, imMessageVo.isOutMessage)
                } else imMessageVo.messageBody

                if (uiSetting == null) {
                    textContent
                } else {
                    // 正则处理
                    if (uiSetting.textMessageRegex.textMessageRegexMap.isNotEmpty()) {
                        val regexText = AtomicReference<CharSequence?>()
                        try {
                            // The closure gets imSdk where the other handlers pass the delegate;
                            // the reference and the fallback work the same way.
                            uiSetting.textMessageRegex.textMessageRegexMap.forEach(
                                IMChatMessageImplHandleMessagesByReloadMessageBodyMessageContentRegexContentClosure5x1(regexText, textContent, uiSetting, imSdk, imMessageVo)
                            )
                        } catch (e: Exception) {
                            regexText.set(textContent)
                        }
                        // A null result means no entry produced text, so the text from the branch
                        // above stands.
                        regexText.get() ?: textContent
                    } else {
                        textContent
                    }
                }
            } else {
                imMessageVo.messageBody
            }
            if (quoteMessageVoMap.keys.contains(quoteMid)) {
                imMessageVo.quoteMessageVo?.imMessageVo = quoteMessageVoMap[quoteMid]
            }
            imMessageVo.onlyTwo = conversationModel?.onlyTwo ?: 1
            imMessageVo.aChatId = conversationModel?.aChatId ?: ""
            // The output keeps the order of the filtered messages loaded from the top.
            imMessageVoList.add(imMessageVo)
        }
        return imMessageVoList
    }
}
