/*
 * Stores, reads and hides per-chat message drafts in the user's database and turns them into
 * display data. createMessageDraftEntity converts an IMMessage into a draft row and skips the
 * write when the stored draft has the same content and mids. Otherwise it stamps the row, saves it
 * and sends MessageDraftEvent. deleteDraftMessage can send the same event, and
 * addMessageDraftCallback registers listeners for it. getDraftMessage rebuilds a draft for
 * display, swapping mentioned user ids and resolving any quoted message. Every database call goes
 * through getIMDataBase on imContext.userDbQueue, so the data methods are suspend functions.
 */
package com.im.sdk.logic.manager

import android.text.SpannableStringBuilder
import androidx.lifecycle.LifecycleOwner
import com.im.common.toJson
import com.im.common.db.DataBaseManager
import com.im.common.db.event.EventCenter
import com.im.common.utils.ExpressionUtils
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.event.MessageDraftEvent
import com.im.sdk.db.event.MessageDraftListener
import com.im.sdk.db.model.IMMessageDraftEntity
import com.im.sdk.id.MessageId
import com.im.sdk.logic.helper.IMHelper
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.view.ext.convertText
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.vo.IMDraftMessage
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.transformToIMMessageNoUser

/**
 * A single shared instance: the constructor is private, so callers obtain it through getInstance1.
 */
class IMMessageDraftManager {
    private constructor()

    companion object {
        private var instance: IMMessageDraftManager? = null

        @JvmName("getInstance1")
        fun getInstance1(): IMMessageDraftManager {
            // The outer check skips locking once the instance exists; the inner check inside
            // synchronized stops two racing threads from each constructing one.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = IMMessageDraftManager()
                    }
                }
            }
            return instance!!
        }

        private const val TAG = "MessageDraftManager"
    }

    /**
     * insert
     *
     * @param messageDraftEntity IMMessageDraftEntity
     */
    suspend fun insert(messageDraftEntity: IMMessageDraftEntity?, imContext: IMSDKContext) {
        getIMDataBase(imContext.userDbQueue).messageDraftDao().insertMessageDraft(messageDraftEntity)
    }

    suspend fun createMessageDraftEntity(
        message: IMMessage,
        chatId: String = "",
        aChatId: String = "",
        amid: String = "",
        imContext: IMSDKContext,
    ) {
        val mUid: String = getShareUserId(imContext)
        val ak: String = getAk(imContext)
        val messageId: String = MessageId.create(amid, ak)

        val messageDraftEntity: IMMessageDraftEntity = IMHelper.Instance.draftTransform(message)
        // Reads the draft already stored for this chat so the new one can be compared with it
        // before anything is written.
        val localDraftEntity: IMMessageDraftEntity? =
            getIMDataBase(imContext.userDbQueue).messageDraftDao().queryDraftMessage(chatId)
        val localDraftMessage: IMMessage =
            IMHelper.Instance.draftConvertToIMMessage(localDraftEntity, imContext)
        // If nothing is stored, localDraftEntity?.content is null, so this matches only when the
        // new content is also null and the mids agree. Saving an unchanged draft therefore neither
        // rewrites the row nor notifies listeners.
        if (localDraftEntity?.content == messageDraftEntity.content
            && localDraftMessage.extra?.mids == message.extra?.mids) {
            //草稿没变，不发通知
            return
        }

        messageDraftEntity.status = IMMessageStatus.Sending.value()
        messageDraftEntity.sender = mUid
        messageDraftEntity.chatId = chatId
        messageDraftEntity.aChatId = aChatId
        messageDraftEntity.amid = amid
        messageDraftEntity.mid = messageId
        // When message.extra is null, whatever draftTransform put in extra is left as it is.
        if (message.extra != null) {
            messageDraftEntity.extra = message.extra?.toJson().toString()
        }

        val content = message.content
        messageDraftEntity.type = content?.messageContentType

        // Each timestamp comes from its own clock read, so the three values can differ by a
        // millisecond.
        messageDraftEntity.crateTime = System.currentTimeMillis()
        messageDraftEntity.sendTime = System.currentTimeMillis()
        messageDraftEntity.displayTime = System.currentTimeMillis()
        messageDraftEntity.isRead = 1

        // The row is written before the event is sent, so a listener that reacts by querying sees
        // the new draft.
        insert(messageDraftEntity, imContext)

        MessageDraftEvent.send(chatId)
    }

    /**
     * 获取群聊草稿信息
     */
    suspend fun getDraftMessage(chatId: String?, imContext: IMSDKContext): IMDraftMessage? {
        val entity: IMMessageDraftEntity? =
            getIMDataBase(imContext.userDbQueue).messageDraftDao().queryDraftMessage(chatId)
        // A chat with no stored draft yields null rather than an empty IMDraftMessage.
        if (entity == null) {
            return null
        }

        val draftMessage: IMMessage = IMHelper.Instance.draftConvertToIMMessage(entity, imContext)
        val message: IMMessageVo = transformToIMMessageNoUser(draftMessage, imContext)
        val draftMessageContent = IMDraftMessage.DraftMessage()


        when (message.messageType) {
            15 -> {
                // Collects the ids of items whose type is "u", leaving out "@_all"; the set drops
                // duplicate mentions of the same user.
                val uids: MutableSet<String>? = message.imAtMessageContent?.items
                    ?.filter { it.type == "u" && it.value != "@_all" }?.map { it.value ?: "" }?.toMutableSet()
                // The locally cached users are used for this result; refreshUserList is called
                // afterwards with the same ids.
                val userInfos = IMUserManager.getLocalUserMap(uids?.toMutableList(), imContext)
                IMUserManager.refreshUserList(uids?.toMutableList(), imContext)

                message.imAtMessageContent?.items?.forEach { item ->
                    if (item.type == "u" && item.value != "@_all") {
                        val userInfo = userInfos[item.value]
                        if (userInfo != null) {
                            // The mention value becomes the user's auid, or the uid when auid is
                            // blank. For example, auid "" and uid "42" gives "42". Users missing
                            // from the local map keep their original value.
                            item.value = userInfo.auid?.ifBlank { userInfo.uid }
                        }
                    }
                }
                draftMessageContent.atMessageContent = message.imAtMessageContent
            }

            5 -> {
                val builder = StringBuilder()
                // Builds the text by appending the attachment name after the converted message
                // body.
                builder.append(message.messageType.convertText(message.messageBody))
                builder.append(message.imAttachment?.name)
                draftMessageContent.textMessage = builder.toString()
            }

            else -> {
                draftMessageContent.textMessage = message.messageBody
            }
        }


        // 如果是引用消息
        message.quoteMessageVo?.let { quoteMessageVo ->
            val quoteMid: String = quoteMessageVo.mids?.getOrNull(0) ?: return@let
            if (quoteMid.isEmpty()) {
                return@let
            }

            val quoteDraftMessage =
                IMMessageManager.getInstance().queryMessagesByMid(quoteMid, imContext)
            val quoteMessageVoTemp: IMMessageVo = transformToIMMessageNoUser(quoteDraftMessage, imContext)

            // The quoted message's amid is preferred, falling back to its mid when amid is blank.
            val amid: String =
                quoteMessageVoTemp.amid.ifBlank { quoteMessageVoTemp.mid ?: "" }
            // The sender's auid is looked up from the quoted message's uid; an unknown user gives
            // an empty string.
            val quoteUid: String = IMUserManager.getUserInfo(
                quoteMessageVoTemp.uid,
                imContext
            )?.auid ?: ""
            val draftQuoteMessage = IMDraftMessage.DraftQuoteMessage(

                when (quoteMessageVoTemp.messageType) {
                    15 -> {
                        ExpressionUtils.getInstance().createEmoji(
                            SpannableStringBuilder(
                                IMAtMessageManager.getInstance1().getAtMessage(
                                    quoteMessageVoTemp.chatId,
                                    quoteMessageVoTemp.imAtMessageContent?.items,
                                    quoteMessageVoTemp.isOutMessage,
                                    imContext
                                )
                            ),
                            dpToPx(16f),
                            dpToPx(16f)
                        )
                    }

                    5 -> {
                        val builder = StringBuilder()
                        builder.append(
                            quoteMessageVoTemp.messageType.convertText(
                                quoteMessageVoTemp.messageBody
                            )
                        )
                        builder.append(quoteMessageVoTemp.imAttachment?.name)
                        builder.toString()
                    }

                    else -> {
                        quoteMessageVoTemp.messageType.convertText(
                            quoteMessageVoTemp.messageBody
                        )
                    }
                },
                amid,
                quoteUid
            )

            // This return leaves the whole function from inside let, so a resolved quote never
            // reaches the quote-less return below.
            return IMDraftMessage(draftQuoteMessage, draftMessageContent)
        }

        return IMDraftMessage(null, draftMessageContent)
    }

    /**
     * 获取群聊草稿信息
     */
    suspend fun getDraftMessageMap(chatIds: List<String>?, imContext: IMSDKContext): Map<String, IMMessage>? {
        // A null or empty id list gives null rather than an empty map.
        if (chatIds.isNullOrEmpty()) {
            return null
        }
        // Hands the chat id list and a closure bound to imContext to DataBaseManager.splitArray,
        // which returns the matching draft entities.
        val draftEntities = DataBaseManager.splitArray(
            chatIds.toMutableList(),
            IMMessageDraftManagerGetDraftMessageMapMessageDraftEntitiesClosure(imContext)
        )

        draftEntities
            .map { IMHelper.Instance.draftConvertToIMMessage(it, imContext) }
            .toMutableList()
            .let { list ->
                val map = list.associateBy { it.chatId }
                return map
            }
    }

    suspend fun getDraftMessageIdMap(chatIds: List<String>?, imContext: IMSDKContext): Map<String, String> {
        // Unlike getDraftMessageMap, an empty input here yields an empty map instead of null.
        if (chatIds.isNullOrEmpty()) {
            return mapOf()
        }
        val draftMessageIdMapEntities = DataBaseManager.splitArray(
            chatIds.toMutableList(),
            IMMessageDraftManagerGetDraftMessageIdMapMessageDraftEntitiesClosure(imContext)
        )

        // Maps each draft's chatId to its mid; later entries win on duplicate chatIds.
        return draftMessageIdMapEntities.associateBy({ it.chatId }, { it.mid })
    }


    suspend fun isMessageDraftHide(chatId: String?, imContext: IMSDKContext): Boolean {
        val entity = getIMDataBase(imContext.userDbQueue)
            .messageDraftDao().queryDraftMessage(chatId)
        // A chat with no draft counts as hidden, while a stored row whose isHide is null counts as
        // visible.
        if (entity == null) {
            return true
        }
        return entity.isHide ?: false
    }

    suspend fun setDraftMessageHide(chatId: String, imContext: IMSDKContext) {
        // Marks the draft hidden without deleting it, so isMessageDraftHide then returns true
        // while getDraftMessage still returns the draft.
        getIMDataBase(imContext.userDbQueue)
            .messageDraftDao().updateDraftMessageHide(chatId, true)
    }

    /**
     * 删除群聊草稿信息
     */
    suspend fun deleteDraftMessage(chatId: String?, sendEvent: Boolean = true, imContext: IMSDKContext) {
        getIMDataBase(imContext.userDbQueue).messageDraftDao().deleteDraftMessage(chatId)
        // Passing sendEvent = false deletes the draft without notifying MessageDraftEvent
        // listeners.
        if (sendEvent) {
            MessageDraftEvent.send(chatId)
        }
    }

    /**
     * @param lifecycleOwner LifecycleOwner?
     * @param callback MessageDraftListener
     * @return EventCenter<MessageDraftEvent>
     */
    fun addMessageDraftCallback(lifecycleOwner: LifecycleOwner?, callback: MessageDraftListener):
            EventCenter<MessageDraftEvent> {
        // The callback is registered through an EventCenter created for lifecycleOwner. The
        // EventCenter is returned so the caller can keep hold of it.
        val eventCenter: EventCenter<MessageDraftEvent> =
            EventCenter.handle(lifecycleOwner).addCallback(MessageDraftEvent().observe(callback))
        return eventCenter
    }
}
