/*
 * Manages chat messages in the per-user database and keeps them in step with the server: querying,
 * storing, unread tracking, sending, retracting and deleting, disabling card buttons, and content
 * or translation updates. Retract, delete, clear and disable operations call the server first and
 * change local rows only when that call succeeds. They then post message, conversation and unread
 * events through imContext.nc. Media sends start an upload block with globalIO, and the caller
 * suspends on a CompletableDeferred until that block completes it. One lazily created instance is
 * shared, and every method takes an IMSDKContext that selects the database and the current user.
 * The top-level isButtonEnable decodes the button bits that disableCardMessage computes.
 */
package com.im.sdk.logic.manager

import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.im.common.net.exception.IMException
import com.im.common.oss.filemanager.sandbox.IMFile
import com.im.common.oss.filemanager.sandbox.SelectFileFactory
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.content.FILE_TYPE_FILE
import com.im.sdk.logic.content.IMAttachmentMediaMessageContent
import kotlinx.coroutines.CompletableDeferred
import android.text.SpannableStringBuilder
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.im.common.db.DataBaseManager
import com.im.common.net.ResponseResult
import com.im.common.oss.OSS
import com.im.common.toJson
import com.im.sdk.AChatId
import com.im.sdk.AMid
import com.im.sdk.IMSdk
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.ClearMessageByChatIds
import com.im.sdk.api.ClearMessageByChatIdsRequest
import com.im.sdk.api.DelMessage
import com.im.sdk.api.DelMessageByChatIds
import com.im.sdk.api.DelMessageByChatIdsRequest
import com.im.sdk.api.DelMessageRequest
import com.im.sdk.api.GetMessageStatus
import com.im.sdk.api.RevokeMessage
import com.im.sdk.api.RevokeMessageByChatIds
import com.im.sdk.api.RevokeMessageByChatIdsRequest
import com.im.sdk.api.RevokeMessageRequest
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.api.SetMessageDisable
import com.im.sdk.api.SetMessageDisableRequest
import com.im.sdk.api.TranslateV2
import com.im.sdk.api.TranslateV2Result
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.constant.MessageDeleteStatus
import com.im.sdk.db.event.IMConversationEvent
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.event.UnReadNumEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.model.IS_READ
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.AtMessageContentItem
import com.im.sdk.logic.content.AtMessagePartModel
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.logic.content.IMMediaMessageContent
import com.im.sdk.logic.content.IMMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.helper.IMHelper
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.info.IMMessageExtra
import com.im.sdk.logic.info.UserInfo
import com.im.sdk.R
import com.im.sdk.view.theme.IMThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * 描述：消息管理（查询、存储、发送、撤回、删除、禁用、翻译）
 */
class IMMessageManager private constructor() {

    /**
     * notUnReadMessageTypes is a mutable list shared by every caller. Adding or removing a type
     * changes what notifyUnReadNum and setChatISRead count as unread everywhere.
     */
    companion object {
        //不计入未读数的消息类型：退群、系统通知、撤回、已读回执
        val notUnReadMessageTypes = mutableListOf(16, 18, 20, 81, 82)

        /**
         * The JvmName keeps the property getter from clashing with the explicit getInstance() on
         * the JVM. The synchronized lazy creates exactly one instance even when first touched from
         * several threads.
         */
        @get:JvmName("getInstance1")
        val instance: IMMessageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IMMessageManager() }

        /**
         * Java-style accessor that returns the same lazily created instance.
         */
        fun getInstance() = instance
    }

    /**
     * The DAO is resolved on each call from the context's userDbQueue, so every query goes to the
     * database that context currently points at.
     */
    private fun dao(imContext: IMSDKContext) = getIMDataBase(imContext.userDbQueue).messageDao()

    /**
     * A null list gives null, and null entries are dropped. Each remaining entity is converted one
     * by one, so callers add their own ?: fallback.
     */
    private suspend fun convert(list: List<IMMessageEntity?>?, imContext: IMSDKContext) =
        list?.filterNotNull()?.map { IMHelper.Instance.convertToIMMessage(it, imContext) }?.toMutableList()

    /******************** 查询 ********************/

    suspend fun queryMessagesByMids(mids: Set<String>?, imContext: IMSDKContext): MutableList<IMMessage>? {
        // Null or empty input returns an empty list without touching the database. Otherwise the
        // mids go through DataBaseManager.splitArray with the query closure, and the entities
        // found are converted.
        if (mids.isNullOrEmpty()) return mutableListOf()
        val list = DataBaseManager.splitArray(mids.toMutableList(), IMMessageManagerQueryMessagesByMidsMessageEntitiesClosure(imContext))
        return convert(list, imContext)
    }

    suspend fun queryMessagesByMid(mid: String?, imContext: IMSDKContext): IMMessage =
        IMHelper.Instance.convertToIMMessage(dao(imContext).queryMessagesByMid(mid), imContext)

    suspend fun queryRawMessage(mid: String?, imContext: IMSDKContext): IMMessage =
        IMHelper.Instance.convertToIMMessage(dao(imContext).queryRawMessage(mid), imContext)

    suspend fun queryMessageMapByMids(mids: Set<String>?, imContext: IMSDKContext): Map<String, IMMessage>? {
        if (mids.isNullOrEmpty()) return hashMapOf()
        val list = DataBaseManager.splitArray(mids.toMutableList(), IMMessageManagerQueryMessageMapByMidsMessageEntitiesClosure(imContext))
        // associateBy keys by mid, so if two converted messages share a mid, the later one wins.
        return convert(list, imContext)?.associateBy { it.mid }
    }

    suspend fun queryMessageEntitiesByMids(mids: Set<String>?, imContext: IMSDKContext): List<IMMessageEntity>? {
        if (mids.isNullOrEmpty()) return mutableListOf()
        return DataBaseManager.splitArray(mids.toMutableList(), IMMessageManagerQueryMessageEntitiesByMidsMessageEntitiesClosure(imContext))
    }

    suspend fun queryMessagesByMidsIncludeDel(mids: List<String>?, imContext: IMSDKContext): List<IMMessageEntity>? {
        // This variant takes a List rather than a Set, so duplicate ids are forwarded as given. It
        // returns raw entities without conversion.
        if (mids.isNullOrEmpty()) return mutableListOf()
        return DataBaseManager.splitArray(mids.toMutableList(), IMMessageManagerQueryMessagesByMidsIncludeDelMessageListClosure(imContext))
    }

    /**
     * 会话中 uid 发送的、序号小于 sequence 的消息
     */
    suspend fun queryMessagesByChatId(chatId: String?, uid: String?, sequence: Long, imContext: IMSDKContext): List<IMMessageEntity> =
        dao(imContext).queryMyMessagesByChatId(chatId, uid, sequence).filterNotNull()

    // 找不到的消息也视为已删除
    suspend fun queryMessagesIsDel(mid: String?, imContext: IMSDKContext): Boolean =
        MessageDeleteStatus.isDelete(dao(imContext).queryRawMessage(mid)?.delStatus)

    suspend fun queryMessageIndexByMid(mid: String?, imContext: IMSDKContext): Long? =
        dao(imContext).queryMessageIndexByMid(mid)

    /**
     * The DAO result is reversed before conversion, so callers get the opposite of the DAO's
     * order. Note that the parameter order (lastId before chatId) differs from the bottom
     * variants.
     */
    suspend fun loadMoreMessagesFromTop(lastId: Long, chatId: String?, count: Int, imContext: IMSDKContext): List<IMMessage> =
        convert(dao(imContext).loadMoreMessagesFromTop(chatId, lastId, count)?.reversed(), imContext) ?: mutableListOf()

    suspend fun loadMoreMessagesFromBottom(chatId: String?, lastId: Long, count: Int, imContext: IMSDKContext): List<IMMessage> =
        convert(dao(imContext).loadMoreMessagesFromBottom(chatId, lastId, count), imContext) ?: mutableListOf()

    suspend fun loadMoreMessagesFromBottomHaveMe(chatId: String?, lastId: Long, count: Int, imContext: IMSDKContext): List<IMMessage> =
        convert(dao(imContext).loadMoreMessagesFromBottomHaveMe(chatId, lastId, count), imContext) ?: mutableListOf()

    /**
     * The three media helpers share queryMessagesByType and differ only in the fixed type codes
     * they pass. Those codes go to the DAO unchanged.
     */
    suspend fun getMediaMessages(chatId: String?, imContext: IMSDKContext) = queryMessagesByType(chatId, mutableListOf(2, 4), imContext)

    suspend fun getAttachmentMessage(chatId: String?, imContext: IMSDKContext) = queryMessagesByType(chatId, mutableListOf(5), imContext)

    suspend fun getVoiceMessage(chatId: String?, imContext: IMSDKContext) = queryMessagesByType(chatId, mutableListOf(3), imContext)

    private suspend fun queryMessagesByType(chatId: String?, types: List<Int>, imContext: IMSDKContext): MutableList<IMMessage> =
        convert(dao(imContext).queryMessagesByType(chatId, types), imContext) ?: mutableListOf()

    /**
     * Decodes a stored payload according to its type through IMHelper. retrySendMessages and
     * updateContent use it to test and edit content.
     */
    fun getMessageContent(content: String?, type: Int): IMMessageContent? =
        IMHelper.Instance.messageContentFromPayload(type, content)

    /**
     * @消息的展示文本：@的人名取自 atUserList，找不到时显示 uid
     */
    fun getAtMessage(items: List<AtMessageContentItem>?, atUserList: List<UserInfo>?, isOutMessage: Boolean): CharSequence {
        // Both the mention color and the plain-text color depend on isOutMessage, so outgoing and
        // incoming bubbles are styled differently.
        val colorModel = IMThemeUtils.getInstance().getColorModel()
        val atColor = if (isOutMessage) colorModel.chatMyAtTextColor else colorModel.chatReceiveAtTextColor
        val textColor = if (isOutMessage) colorModel.chatDetailMeTextColor else colorModel.chatDetailReceiveTextColor
        // Users are indexed by uid; if atUserList holds the same uid twice, the later entry wins.
        val userInfos = atUserList?.associateBy { it.uid }
        val span = SpanUtils()
        items.orEmpty().forEach {
            if (it.type == IMAtMessageContent.AT_TYPE_USER) {
                // Example: an item whose value is AT_ALL shows the localized "all" string. A value
                // "u1" with a matching user shows that user's showName. A value "u2" with no match
                // shows "u2" itself.
                val name = if (it.value == IMAtMessageContent.AT_ALL) StringUtils.getString(R.string.string_all_at)
                else userInfos?.get(it.value)?.showName ?: it.value
                // Each mention is padded with a space on both sides. A null name renders as just
                // "@".
                span.append(" @${name ?: ""} ").setForegroundColor(atColor)
            } else {
                span.append(it.value ?: "").setForegroundColor(textColor)
            }
        }
        return span.create()
    }

    /******************** 存储 ********************/

    /**
     * 新消息的显示时间不早于会话中上一条消息的显示时间
     */
    private suspend fun fillDisplayTime(messages: List<IMMessageEntity>, imContext: IMSDKContext) {
        // Chat ids are deduplicated so the last display time is looked up once per chat.
        val chatIds = messages.map { it.chatId }.distinct().toMutableList()
        // The result is copied into a HashMap so it can be updated while the messages are walked.
        val lastTimeMap = HashMap(DataBaseManager.splitMap(chatIds, IMMessageManagerInsertLastMessageDisplayTimeMapClosure(imContext)))
        messages.forEach {
            // A displayTime of 0 or less counts as unset and falls back to crateTime, then to 0.
            // The larger of that value and the chat's running time wins. Example: if the chat's
            // last time is 100 and a message has no displayTime and crateTime 90, it gets 100; a
            // message with displayTime 150 keeps 150.
            val time = maxOf(it.displayTime?.takeIf { t -> t > 0 } ?: it.crateTime ?: 0L, lastTimeMap[it.chatId] ?: 0L)
            it.displayTime = time
            // The running time per chat is updated here, so later messages in the same list never
            // get an earlier time. This means the list order decides the outcome.
            lastTimeMap[it.chatId] = time
        }
    }

    /**
     * Any insert exception is printed and turned into 0. A failed row does not abort a batch.
     */
    private suspend fun insertOne(messageEntity: IMMessageEntity, imContext: IMSDKContext): Long = try {
        dao(imContext).insertMessage(messageEntity)
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }

    /**
     * 存储一条消息，返回本地 id，已存在时返回 0
     */
    suspend fun insert(messageEntity: IMMessageEntity, imContext: IMSDKContext): Long {
        // Display time must be filled before inserting so that the stored row carries it.
        fillDisplayTime(listOf(messageEntity), imContext)
        return insertOne(messageEntity, imContext)
    }

    /**
     * 存储同步到的消息（按序号排好），补齐显示时间和本地 id
     */
    suspend fun insert(messages: List<IMMessageEntity>, imContext: IMSDKContext): List<IMMessageEntity> {
        fillDisplayTime(messages, imContext)
        // Entities are changed in place (displayTime and id), and a row that failed to insert gets
        // id 0. The same list is returned.
        messages.forEach { it.id = insertOne(it, imContext) }
        return messages
    }

    /**
     * Delegates to IMMessageSendManager. When mid is omitted, an empty string is passed on.
     */
    suspend fun createMessageEntity(
        message: IMMessage,
        chatId: String,
        aChatId: String,
        mid: String = "",
        amid: String,
        imContext: IMSDKContext
    ): IMMessageEntity = IMMessageSendManager.getInstance().createMessageEntity(message, chatId, aChatId, mid, amid, imContext)

    /**
     * 本地没有的消息 id
     */
    suspend fun diffMids(mids: List<String>, imContext: IMSDKContext): List<String> {
        if (mids.isEmpty()) return mutableListOf()
        val existMids = DataBaseManager.splitArray(mids.toMutableList(), IMMessageManagerDiffMidsExistMidsClosure(imContext)).toSet()
        // The filter keeps the caller's order and any duplicate ids. Only ids found by the lookup
        // are removed.
        return mids.filter { !existMids.contains(it) }.toMutableList()
    }

    /******************** 未读 ********************/

    suspend fun getUnreadCount(chatIds: List<String>, imContext: IMSDKContext): Map<String, Int> {
        if (chatIds.isEmpty()) return hashMapOf()
        val messageMap = DataBaseManager.splitMap(chatIds.toMutableList(), IMMessageManagerGetUnreadCountMessageMapClosure(imContext))
        // Counts how often each map value occurs. For example, values [a, a, b] give {a=2, b=1}.
        // Values that never occur are absent, so callers should treat a missing key as zero.
        return messageMap.values.groupingBy { it }.eachCount()
    }

    private suspend fun notifyUnReadNum(chatIds: Set<String>, imContext: IMSDKContext) {
        // The unread total is taken across the whole database (only the excluded types are
        // filtered), not only the given chats. The unread event is posted before the conversation
        // event for chatIds.
        val unRead = dao(imContext).queryMessagesByUnRead(notUnReadMessageTypes)?.size ?: 0
        imContext.nc.post(UnReadNumEvent(UnReadNumEvent.EventData(unRead)))
        imContext.nc.post(IMConversationEvent.create(chatIds))
    }

    /**
     * 会话全部置为已读，返回需要发已读回执的（他人发的）未读消息 id
     */
    suspend fun setChatISRead(chatId: String, imContext: IMSDKContext): MutableList<String> {
        // The unread map is read before the update below, so it still holds the messages that were
        // unread.
        val unReadMap = dao(imContext).queryUnReadConversationMessagesByChatId(chatId, notUnReadMessageTypes) ?: emptyMap()
        // When nothing is unread, no database write happens and no events are posted.
        if (unReadMap.isEmpty()) return mutableListOf()
        dao(imContext).updateMessageReadByChatId(chatId, IS_READ)
        notifyUnReadNum(mutableSetOf(chatId), imContext)
        val uid = getShareUserId(imContext)
        // Messages whose map value equals the current user id are dropped; the keys of the rest
        // are returned.
        return unReadMap.filter { it.value != uid }.keys.toMutableList()
    }

    suspend fun updateIsReadByMids(chatIds: Set<String>, mids: Set<String>?, imContext: IMSDKContext) {
        if (mids.isNullOrEmpty()) return
        // The lambda receives lists from DataBaseManager.splitArray1 and marks those mids as read
        // as a set.
        DataBaseManager.splitArray1(mids.toMutableList()) { dao(imContext).updateMessageIsReadByMids(it.toMutableSet()) }
        // Events are posted only when mids were non-empty. They use the chatIds the caller passed,
        // not ids derived from the mids.
        notifyUnReadNum(chatIds, imContext)
    }

    suspend fun updateIMMessageStatusByMids(status: Int, mids: Set<String>?, imContext: IMSDKContext) {
        if (mids.isNullOrEmpty()) return
        // Unlike the read updates, a status change posts no event.
        dao(imContext).updateMessageStatusByMids(status, mids)
    }

    /******************** 发送 ********************/

    suspend fun sendMessage(
        message: IMMessage,
        chatId: String = "",
        mid: String = "",
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> = IMMessageSendManager.getInstance().sendMessage(message, chatId, mid, imContext)

    /**
     * Each quoted amid is turned into a full message id using the account's ak. With nothing
     * quoted, the extra stays null.
     */
    private fun quoteExtra(quoteAmids: List<String>?, imContext: IMSDKContext) =
        if (quoteAmids.isNullOrEmpty()) null else IMMessageExtra(quoteAmids.map { MessageId.create(it, getAk(imContext)) })

    suspend fun sendTextMessage(
        content: String,
        chatId: String,
        aChatId: String,
        amid: String,
        quoteAmids: List<String>?,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        // mid is not set here; sendMessage is called with its default empty mid.
        val imMessage = IMMessage.create()
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        imMessage.extra = quoteExtra(quoteAmids, imContext)
        imMessage.content = IMTextMessageContent(content)
        return sendMessage(imMessage, chatId, imContext = imContext)
    }

    suspend fun sendAtMessage(
        chatId: String,
        aChatId: String,
        amid: String,
        quoteAmids: List<String>?,
        contentParts: List<AtMessagePartModel>,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        val imMessage = IMMessage.create()
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        imMessage.extra = quoteExtra(quoteAmids, imContext)
        // Each part's type enum is reduced to its value; a part with a null type gets a null type.
        imMessage.content = IMAtMessageContent(contentParts.map { AtMessageContentItem(it.type?.value, it.value) }.toMutableList())
        return sendMessage(imMessage, chatId, imContext = imContext)
    }

    // 媒体消息：闭包上传文件后经 sendOssMsg 发送，结果由回调带回
    private suspend fun sendMedia(oss: OSS?, closure: (OSS, CompletableDeferred<ResponseResult<SendMessageResponse?>>) -> (suspend () -> Unit)): ResponseResult<SendMessageResponse?> {
        // Without OSS the send fails at once, and the closure is never built.
        oss ?: return ResponseResult.Failure(IMException.common())
        val callback = CompletableDeferred<ResponseResult<SendMessageResponse?>>()
        // The closure returns the upload block, which globalIO launches. The caller stays
        // suspended on await until that block completes the deferred, so every path in a block
        // must complete it.
        globalIO(closure(oss, callback))
        return callback.await()
    }

    suspend fun sendImageMessage(aChatId: String, amid: String, path: String, chatId: String, isOrigin: Int, oss: OSS?, imContext: IMSDKContext) =
        sendMedia(oss) { o, callback -> IMMessageManagerSendImageMessageClosure2(o, path, callback, isOrigin, imContext, amid, chatId, aChatId) }

    suspend fun sendVideoMessage(path: String, duration: Long, chatId: String, aChatId: String, amid: String, oss: OSS?, imContext: IMSDKContext, uiSetting: IMUiSetting) =
        sendMedia(oss) { o, callback -> IMMessageManagerSendVideoMessageClosure2(path, duration, imContext, amid, chatId, aChatId, o, callback, this, uiSetting) }

    suspend fun sendVoiceMessage(path: String, size: Long, chatId: String, aChatId: String, amid: String, oss: OSS?, imContext: IMSDKContext) =
        sendMedia(oss) { o, callback -> IMMessageManagerSendVoiceMessageClosure2(path, size, imContext, amid, chatId, aChatId, o, callback) }

    /**
     * 文件消息：超过大小限制时只在本地插一条提示；否则复制到缓存、上传后发送
     */
    suspend fun sendAttachmentMessage(path: String, chatId: String?, aChatId: String?, amid: String, mOss: OSS?, imContext: IMSDKContext, uiSetting: IMUiSetting) =
        sendMedia(mOss) { oss, callback ->
            val file = FileUtils.getFileByPath(path)?.takeIf { it.exists() } ?: UriUtils.uri2File(Uri.parse(path))
            // The file is resolved from the path if it exists, otherwise from the path parsed as a
            // Uri. A null file counts as length 0 and passes the limit check. The check runs while
            // the block is being built, on the caller's coroutine, before any upload.
            if ((file?.length() ?: 0L) > uiSetting.fileMessageCheckSize.getFileMessageMaxSize()) {
                // Oversized files get a different block. It also receives the callback and so must
                // complete it for the caller to resume.
                return@sendMedia IMMessageManagerSendFileFailLocalMessageClosure2(imContext, chatId, aChatId, callback)
            }
            suspend {
                val content = IMAttachmentMediaMessageContent.create(path)
                // A file is selected for upload only when attachment content could be built from
                // the path.
                val fileVo = content?.let { SelectFileFactory.selectAttachment(oss).select(IMFile(path), FILE_TYPE_FILE) }
                if (content == null || fileVo == null) {
                    callback.complete(ResponseResult.Failure(IMException.common()))
                } else {
                    // The message id is derived from amid and the ak in the same way as quoted
                    // ids. The uploaded object's text becomes the content's objectId.
                    val mid = MessageId.create(amid, getAk(imContext))
                    content.objectId = fileVo.text
                    content.bucketId = oss.getBucketId()
                    val imMessage = IMMessage.create()
                    imMessage.mid = mid
                    imMessage.chatId = chatId ?: ""
                    imMessage.aChatId = aChatId ?: ""
                    imMessage.amid = amid
                    imMessage.content = content
                    // The remote object id of the upload is the only object sent. The result of
                    // sendOssMsg completes the callback.
                    callback.complete(IMMessageSendManager.getInstance().sendOssMsg(mid, mutableListOf(fileVo.remoteObjectId), imMessage, oss, imContext))
                }
            }
        }

    /**
     * 重发还在发送中的消息（媒体消息需重新上传，不在此处理）
     */
    suspend fun retrySendMessages(oss: OSS?, imContext: IMSDKContext) {
        val messages = dao(imContext).queryMessagesByStatus(IMMessageStatus.Sending.value())
        messages.forEach {
            // A null type is treated as 0. return@forEach skips only media messages and moves on
            // to the next one.
            if (getMessageContent(it.content, it.type ?: 0) is IMMediaMessageContent) return@forEach
            IMMessageSendManager.getInstance().sendExistMessage(it, imContext = imContext)
        }
    }

    /******************** 撤回 / 删除 ********************/

    // 删除（撤回）后刷新消息、会话及未读数
    private suspend fun afterDelete(chatId: String, mids: Set<String>, messages: List<IMMessage>, oss: OSS?, imContext: IMSDKContext,
                                    closure: (List<IMMessage>, OSS) -> (suspend () -> Unit)) {
        // Cleanup runs only when OSS is present and there are messages. It is launched and not
        // awaited, so the events below may be posted before it finishes.
        if (oss != null && messages.isNotEmpty()) globalIO(closure(messages, oss))
        imContext.nc.post(IMMessageEvent.create(mids, chatId))
        notifyUnReadNum(mutableSetOf(chatId), imContext)
    }

    suspend fun retractMessagesByMids(chatId: String, mids: List<String>?, mOss: OSS?, imContext: IMSDKContext): ResponseResult<Any> {
        // An empty id list succeeds without calling the server.
        if (mids.isNullOrEmpty()) return ResponseResult.Success(Any())
        val result = RevokeMessage.execute(RevokeMessageRequest(mids, chatId), imContext)
        // If the server call fails, it is returned before any local change.
        if (result is ResponseResult.Failure) return result
        // Messages are read before their rows are marked deleted, so the cleanup closure gets
        // their pre-deletion state.
        val messages = queryMessagesByMids(mids.toMutableSet(), imContext) ?: mutableListOf()
        // A retract marks rows with the same delete status as a delete.
        dao(imContext).deleteMessagesByMids(mids.toMutableSet(), MessageDeleteStatus.MESSAGE_STATUS_DELETE)
        afterDelete(chatId, mids.toMutableSet(), messages, mOss, imContext) { list, oss ->
            IMMessageManagerRetractMessagesByMidsClosure2(list, imContext, oss)
        }
        return ResponseResult.Success(Any())
    }

    suspend fun deleteMessagesByMids(chatId: String, mids: List<String>?, mOss: OSS?, imContext: IMSDKContext): ResponseResult<Any> {
        if (mids.isNullOrEmpty()) return ResponseResult.Success(Any())
        val result = DelMessage.execute(DelMessageRequest(mids), imContext)
        if (result is ResponseResult.Failure) return result
        val messages = queryMessagesByMids(mids.toMutableSet(), imContext) ?: mutableListOf()
        dao(imContext).deleteMessagesByMids(mids.toMutableSet(), MessageDeleteStatus.MESSAGE_STATUS_DELETE)
        afterDelete(chatId, mids.toMutableSet(), messages, mOss, imContext) { list, oss ->
            IMMessageManagerDeleteMessagesByMidsClosure2(list, imContext, oss)
        }
        return ResponseResult.Success(Any())
    }

    // 会话中未删除的消息，新的在前
    private suspend fun chatMessages(chatId: String, imContext: IMSDKContext) =
        (convert(dao(imContext).queryAllMessagesByChatId(chatId), imContext) ?: mutableListOf())
            .sortedWith(IMMessageManagerDeleteMessagesChatIdInlinedSortedByDescendingClosure())

    /**
     * 撤回我在会话中发的全部消息（发送中的除外）
     */
    suspend fun retractMyMessagesByChatId(chatId: String, mOss: OSS?, imContext: IMSDKContext): ResponseResult<Any> {
        val uid = getShareUserId(imContext)
        val myMessages = chatMessages(chatId, imContext).filter { it.sender == uid }
        // Messages that are still sending are excluded from both the server request and the local
        // delete.
        val exceptMids = myMessages.filter { it.status == IMMessageStatus.Sending }.map { it.mid }
        val result = RevokeMessageByChatIds.execute(RevokeMessageByChatIdsRequest(mutableListOf(chatId), exceptMids), imContext)
        if (result is ResponseResult.Failure) return result
        dao(imContext).deleteMyMessagesByChatId(chatId, uid, exceptMids, MessageDeleteStatus.MESSAGE_STATUS_DELETE)
        // Events and cleanup cover only the messages that were actually retracted.
        val messages = myMessages.filter { !exceptMids.contains(it.mid) }
        afterDelete(chatId, messages.map { it.mid }.toMutableSet(), messages, mOss, imContext) { list, oss ->
            IMMessageManagerRetractMessagesByMidsClosure2(list, imContext, oss)
        }
        return ResponseResult.Success(Any())
    }

    /**
     * 删除我在会话中发的全部消息（他人的消息及发送中的消息除外）
     */
    suspend fun deleteMyMessagesByChatId(chatId: String, mOss: OSS?, imContext: IMSDKContext): ResponseResult<Any> {
        val uid = getShareUserId(imContext)
        // This is the same query as chatMessages but with a separate comparator class, so the two
        // orderings can drift apart if only one is edited.
        val allMessages = (convert(dao(imContext).queryAllMessagesByChatId(chatId), imContext) ?: mutableListOf())
            .sortedWith(IMMessageManagerDeleteMyMessagesByChatIdInlinedSortedByDescendingClosure())
        // The exclusion list holds other users' messages plus the user's own still-sending ones.
        // The server and the local delete receive the same list.
        val exceptMids = allMessages.filter { it.sender != uid || it.status == IMMessageStatus.Sending }.map { it.mid }
        val result = DelMessageByChatIds.execute(DelMessageByChatIdsRequest(mutableListOf(chatId), exceptMids), imContext)
        if (result is ResponseResult.Failure) return result
        dao(imContext).deleteMyMessagesByChatId(chatId, uid, exceptMids, MessageDeleteStatus.MESSAGE_STATUS_DELETE)
        val messages = allMessages.filter { !exceptMids.contains(it.mid) }
        afterDelete(chatId, messages.map { it.mid }.toMutableSet(), messages, mOss, imContext) { list, oss ->
            IMMessageManagerDeleteMyMessagesByChatIdClosure2(list, imContext, oss)
        }
        return ResponseResult.Success(Any())
    }

    /**
     * 清空会话中的全部消息（退群时）
     */
    suspend fun deleteMessagesChatId(chatId: String, mOss: OSS?, imContext: IMSDKContext): ResponseResult<Any> {
        val messages = chatMessages(chatId, imContext)
        // Empty exclusion lists clear the whole chat. The message list was read beforehand, so
        // cleanup and events can still cover every message.
        val result = ClearMessageByChatIds.execute(ClearMessageByChatIdsRequest(mutableListOf(chatId), mutableListOf()), imContext)
        if (result is ResponseResult.Failure) return result
        dao(imContext).deleteMessagesByChatId(chatId, mutableListOf(), MessageDeleteStatus.MESSAGE_STATUS_DELETE)
        afterDelete(chatId, messages.map { it.mid }.toMutableSet(), messages, mOss, imContext) { list, oss ->
            IMMessageManagerDeleteMessagesChatIdClosure2(list, imContext, oss)
        }
        return ResponseResult.Success(Any())
    }

    /******************** 禁用（红包、卡片） ********************/

    suspend fun disableMessage(amid: String, imContext: IMSDKContext) = disableCardMessage(amid, mutableListOf(), imContext)

    /**
     * 禁用卡片消息的按钮，不指定按钮时全部禁用
     */
    suspend fun disableCardMessage(amid: String, buttonIds: List<String>, imContext: IMSDKContext): ResponseResult<Any> {
        val mid = MessageId.create(amid, getAk(imContext))
        // A message missing locally fails before any server call.
        val messageModel = dao(imContext).queryMessagesByMid(mid)
            ?: return ResponseResult.Failure(com.im.common.net.exception.IMException.common())
        val result = SetMessageDisable.execute(SetMessageDisableRequest(mid, buttonIds), imContext)
        if (result is ResponseResult.Failure) return result
        // Each numeric button id n sets bit 1 shl n, and non-numeric ids are ignored. Example:
        // ["1","3"] gives 2 or 8 = 10.
        val bits = buttonIds.mapNotNull { it.toIntOrNull() }.fold(0) { s, i -> s or (1 shl i) }
        // The new bits are ORed into the existing delStatus, so earlier disabled bits stay set.
        // When no usable id was given, ALLBUTTONDISABLE is used instead.
        val deleteStatus = AtomicReference<Int?>((messageModel.delStatus ?: 0) or (if (bits == 0) MessageDeleteStatus.ALLBUTTONDISABLE else bits))
        val imMessage = IMHelper.Instance.convertToIMMessage(messageModel, imContext)
        // The closure runs on Dispatchers.IO with the computed status, and it finishes before
        // success is returned.
        withContext(Dispatchers.IO, IMMessageManagerDisableCardMessageClosure3x1(imContext, imMessage, deleteStatus, messageModel))
        return ResponseResult.Success(Any())
    }

    /**
     * 与服务端同步红包、卡片消息的禁用状态
     */
    suspend fun refreshStatus(imContext: IMSDKContext) {
        // A null result from getEnableMessages ends the refresh with nothing done.
        val enableMessages = dao(imContext).getEnableMessages() ?: return
        // Local delStatus by mid, with a missing value treated as 0, for comparison with the
        // server.
        val localMessageStatusMap = enableMessages.associate { it.mid to (it.delStatus ?: 0) }
        // Mids are queried in chunks of IMManager.SEQUENCE_CHUNK_SIZE.
        enableMessages.map { it.mid }.chunked(IMManager.SEQUENCE_CHUNK_SIZE).forEach { mids ->
            val result = GetMessageStatus.execute(mids, imContext)
            // return leaves refreshStatus itself, so one failed chunk skips all later chunks while
            // updates from earlier chunks remain.
            if (result !is ResponseResult.Success) return
            // Each chunk's closure receives the full local map and message list, not only that
            // chunk's share.
            withContext(Dispatchers.IO, IMMessageManagerRefreshStatusClosure2x1(result.value, localMessageStatusMap, imContext, enableMessages))
        }
    }

    /******************** 内容更新 / 翻译 ********************/

    suspend fun updateMessageContent(mid: String?, content: String?, imContext: IMSDKContext) {
        // A raw write of the content string with no event; updateContent posts one.
        dao(imContext).updateMessageContent(mid, content)
    }

    // 解码消息内容，修改后写回
    private suspend inline fun <reified T : IMMessageContent> updateContent(mid: String?, imContext: IMSDKContext, block: T.() -> Unit) {
        // A missing row means no write and no event.
        val entity = dao(imContext).queryRawMessage(mid) ?: return
        // If the stored type does not decode to T, the update is silently skipped.
        val content = getMessageContent(entity.content, entity.type ?: 0) as? T ?: return
        content.block()
        val json = content.toJson()
        // The DAO update is chosen by the runtime content type; any other type uses the generic
        // content update.
        when (content) {
            is IMTextMessageContent -> dao(imContext).updateTextMessageTranslate(entity.mid, json)
            is IMAtMessageContent -> dao(imContext).updateAtMessageTranslate(entity.mid, json)
            is IMCardMessageContent -> dao(imContext).updateCardMessageContent(entity.mid, json)
            else -> dao(imContext).updateMessageContent(entity.mid, json)
        }
        // The message event is posted after the write, for the row's own mid and chatId.
        imContext.nc.post(IMMessageEvent.create(mutableSetOf(entity.mid), entity.chatId))
    }

    suspend fun updateCardMessageContent(mid: String, text: List<IMCardMessageContent.TextItem>, imContext: IMSDKContext) =
        updateContent<IMCardMessageContent>(mid, imContext) { this.text = text }

    suspend fun updateTextMessageTranslation(mid: String?, translation: String?, lang: String? = null, imContext: IMSDKContext) =
        updateContent<IMTextMessageContent>(mid, imContext) {
            // Storing a translation always sets translateStatus to 1 and shows it again, even if
            // it had been hidden.
            this.translation = translation; translateStatus = 1; this.lang = lang; isTranslationHide = 0
        }

    suspend fun updateAtMessageTranslation(mid: String?, items: MutableList<AtMessageContentItem>?, lang: String? = null, imContext: IMSDKContext) =
        updateContent<IMAtMessageContent>(mid, imContext) {
            translation = items; translateStatus = 1; this.lang = lang; isTranslationHide = 0
        }

    suspend fun hideTextMessageTranslation(mid: String?, imContext: IMSDKContext) =
        updateContent<IMTextMessageContent>(mid, imContext) { isTranslationHide = 1 }

    suspend fun hideAtMessageTranslation(mid: String?, imContext: IMSDKContext) =
        updateContent<IMAtMessageContent>(mid, imContext) { isTranslationHide = 1 }

    /**
     * Only calls the server; nothing is written locally here. The update methods store results.
     */
    suspend fun translateMessage(mid: String?, lang: String?, imContext: IMSDKContext): ResponseResult<TranslateV2Result> =
        TranslateV2.execute(lang, mid, imContext)

    /******************** 消息详情 ********************/

    /**
     * 按 amid 查询消息的发送者、内容和时间，本地没有的群成员异步刷新
     */
    suspend fun getMessageContents(
        aChatId: AChatId,
        amids: Set<AMid>?,
        imDelegate: IMSdk.IMDelegate?,
        imContext: IMSDKContext
    ): List<ChatMessageContentDto>? {
        // Empty input gives an empty list, while a null result from queryMessagesByMids gives
        // null.
        if (amids.isNullOrEmpty()) return mutableListOf()
        val ak = getAk(imContext)
        val messages = queryMessagesByMids(amids.map { MessageId.create(it, ak) }.toMutableSet(), imContext) ?: return null
        val uids = messages.mapNotNull { it.sender }.toMutableSet()
        // Builds a map from uid to aUid for the senders known locally.
        val auidMap = getIMDataBase(imContext.userDbQueue).userDao().queryUserList(uids.toMutableList())
            ?.associate { it.uid to it.aUid } ?: emptyMap()
        // Senders with no local user or an empty aUid need a refresh.
        val notExistUids = uids.filter { auidMap[it].isNullOrEmpty() }
        if (notExistUids.isNotEmpty() && imDelegate != null) {
            // The refresh is launched without waiting and only when a delegate exists. Those
            // senders still get a null auid in this result.
            globalIO(IMMessageManagerGetMessageContentsClosure2(notExistUids, imContext, imDelegate, aChatId))
        }
        // The output order follows the order returned by queryMessagesByMids.
        return messages.map {
            ChatMessageContentDto().apply {
                this.aChatId = aChatId
                auid = auidMap[it.sender]
                messageContent = SpannableStringBuilder(it.digest(imContext))
                amid = it.amid
                timeStamp = it.sendTime
                showTimeStamp = it.displayTime
                status = it.deleteStatus
            }
        }
    }
}

/**
 * Returns five flags for bits 2, 4, 8, 16 and 32, in that order, each true when its bit is clear.
 * Example: status 10 gives [false, true, false, true, true].
 */
fun isButtonEnable(status: Int): List<Boolean> {
    val buttonStatus = mutableListOf<Boolean>()
    val button1Enable = status and 2 == 0
    buttonStatus.add(button1Enable)
    val button2Enable = status and 4 == 0
    buttonStatus.add(button2Enable)
    val button3Enable = status and 8 == 0
    buttonStatus.add(button3Enable)
    val button4Enable = status and 16 == 0
    buttonStatus.add(button4Enable)
    val button5Enable = status and 32 == 0
    buttonStatus.add(button5Enable)
    return buttonStatus
}
