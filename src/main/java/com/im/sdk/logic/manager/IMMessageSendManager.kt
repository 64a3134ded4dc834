/*
 * Builds outgoing chat messages (forwards, shared moments, quotes, currency transfers, locations
 * and red packets), stores each locally as Sending, notifies listeners and then transmits it. Each
 * builder fills a fresh IMMessage and derives the chatId from aChatId and the ak. It then hands
 * off to sendMessage or IMMessageManager.sendMessage. sendMessage inserts the row through
 * createMessageEntity, updates the conversation, posts message and conversation events, calls
 * SendMessage.send and marks the row Sent on success. The create…Notify methods only persist a row
 * with a chosen status and post events, without sending. Messages that need an OSS upload go
 * through sendOssMsg, and retryMessage counts attempts per mid in the shared retryOssUploadMap.
 */
package com.im.sdk.logic.manager

import android.util.Log
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMError
import com.im.common.net.exception.IMException
import com.im.common.oss.OSS
import com.im.common.toJson
import com.im.common.utils.hash.MD5
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.SendMessage
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.dao.MessageDb
import com.im.sdk.db.event.IMConversationEvent
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.dto.IMMomentInfo
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.content.IMLocationMessageContent
import com.im.sdk.logic.content.IMMomentMessageContent
import com.im.sdk.logic.content.IMRedPacketMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.content.IMVirtualCurrencyTransferMessageContent
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.helper.IMHelper
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.info.IMMessageExtra
import com.im.sdk.logic.util.OpCodeUtil
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.ConcurrentHashMap

/**
 * 描述：消息发送
 */
class IMMessageSendManager private constructor() {

    /**
     * Holds the lazily created single instance shared by every caller of getInstance.
     */
    companion object {
        private const val TAG = "IMMessageSendManager"
        /**
         * retryMessage starts a new upload only while the stored count is below this value. Counts
         * 0, 1 and 2 pass, so a mid gets at most three retries and the fourth call fails.
         */
        private val RETRY_TIMES = 3 //重试次数
        private var instance: IMMessageSendManager? = null

        /**
         *@Description 获取IMMessageSendManager单例
         *@return IMMessageSendManager
         */
        @JvmName("getInstance1")
        suspend fun getInstance(): IMMessageSendManager {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // callers that both passed the outer check from each building an instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = IMMessageSendManager()
                    }
                }
            }
            // Cannot be null here, because the block above assigned it on the first call.
            return instance!!
        }
    }


    /**
     *@Description 转发消息
     */
    suspend fun sendForwardMessage(
        message: IMMessage,
        aChatId: String,
        amid: String,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        // The same ak scopes both the chat id and the message id derived below.
        val ak = getAk(imContext)
        val chatId = ChatId.create(aChatId, ak)
        // Only content and extra are carried over from the source message. Its mid, sender and
        // status are not reused, so the forward becomes a new message owned by the current user.
        val imMessage = IMMessage.create()
        val mid = MessageId.create(amid, ak)
        imMessage.content = message.content
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        // Overwrites the source message's extra (the caller's object is changed) with one whose id
        // list holds only the source mid. It is then copied onto the new message below.
        message.extra = com.im.sdk.logic.info.IMMessageExtra(
            null,
            1,
            OpCodeUtil.opCodeString,
            arrayOf<String>(message.mid).toMutableList(), null
        )

        if (message.extra != null) {
            imMessage.extra = message.extra
        }
        // Passes the explicit mid built from amid, so createMessageEntity uses it instead of
        // deriving one.
        return sendMessage(imMessage, chatId, mid, imContext)
    }

    /**
     *@Description 转发消息
     *@param forwardMid:forwardMid
     *@return ResponseResult$SendMessageResponse
     */
    suspend fun sendForwardMessage(
        aChatId: String,
        amid: String,
        forwardMid: String?,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        // A lookup that finds nothing is recognised below by an empty mid, not by null.
        val message = IMMessageManager.getInstance().queryMessagesByMid(forwardMid, imContext)
        // On failure, relationId carries amid so the caller can match the error to the message it
        // tried to create.
        return if (message.mid.isEmpty()) {
            ResponseResult.Failure(
                IMException(
                    IMError.ERROR_MESSAGE_NULL.code,
                    relationId = amid
                )
            )
        } else if (message.status == IMMessageStatus.Sending) {
            // A source message still in Sending state is not forwarded; a generic failure is
            // returned instead.
            ResponseResult.Failure(IMException.common())
        } else {
            sendForwardMessage(message, aChatId, amid, imContext)
        }


    }

    /**
     *@Description 转发多条消息
     */
    suspend fun sendForwardMessage(
        aChatId: String,
        forwardMids: List<String>,
        seed: String,
        imContext: IMSDKContext
    ) {
        // The mids are deduplicated through a set, and messages still Sending are dropped. A null
        // query result makes the method return without sending anything.
        val imMessages =
            IMMessageManager.getInstance().queryMessagesByMids(forwardMids.toMutableSet(),imContext)
                ?.filter { it.status != IMMessageStatus.Sending }?.toMutableList() ?: return
        imMessages.forEach {
            // Each forward gets an amid hashed from source mid + target chat + seed. For example,
            // mid "m1", chat "c9" and seed "s" hash "m1c9s", so repeating the call with the same
            // inputs yields the same amid.
            val amid = MD5.create(it.mid + aChatId + seed)
            // Forwards go out one at a time and their results are discarded, so a failed forward
            // does not stop the rest.
            sendForwardMessage(it, aChatId, amid, imContext)
        }
    }


    /**
     *@Description 分享朋友圈动态消息
     */
    suspend fun sendMomentMessage(
        aChatId: String,
        amid: String,
        momentInfo: IMMomentInfo,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        val ak = getAk(imContext)
        val chatId = ChatId.create(aChatId, ak)
        val imMessage = IMMessage.create()
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        // An ImageItem is always built, even without an image. In that case objectId, bucketId and
        // fileType are null, height and width are 0 and mediaType is 1.
        imMessage.content = IMMomentMessageContent(
            momentInfo.uid,
            momentInfo.mid,
            momentInfo.type,
            momentInfo.contentType,
            momentInfo.text,
            IMMomentMessageContent.ImageItem().apply {
                objectId = momentInfo.image?.objectId
                height = momentInfo.image?.height ?: 0
                width = momentInfo.image?.width ?: 0
                bucketId = momentInfo.image?.bucketId
                fileType = momentInfo.image?.fileType
                mediaType = momentInfo.image?.mediaType ?: 1
            }
        )
        // Routed through IMMessageManager.sendMessage, not this class's sendMessage, with mid left
        // at its default.
        return IMMessageManager.getInstance().sendMessage(imMessage, chatId, imContext = imContext)
    }



    /**
     *@Description 发送引用消息
     */
    suspend fun sendQuoteMessage(
        aChatId: String,
        message: String,
        amid: String,
        mids: List<String>?,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        val ak = getAk(imContext)
        val chatId = ChatId.create(aChatId, ak)
        val imMessage = IMMessage.create()
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        // The quoted mids travel in extra, while the content stays plain text.
        imMessage.extra =
            com.im.sdk.logic.info.IMMessageExtra(
                mids
            )
        imMessage.content = IMTextMessageContent(
            message
        )
        return IMMessageManager.getInstance().sendMessage(imMessage, chatId, imContext = imContext)
    }

    /**
     *@Description 发送 虚拟币交易 消息
     */
    suspend fun sendVirtualCurrencyTransferMessage(
        aChatId: String,
        amid: String,
        id: String? = "",
        amount: Long?,
        coinName: String?,
        coinId: String?,
        coinDecimal: Int?,
        outTradeNo: String?,
        imContext: IMSDKContext
    ) {
        val ak = getAk(imContext)
        val chatId = ChatId.create(aChatId, ak)
        val imMessage = IMMessage.create()
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        val tmVirtualCurrencyTransferMessageContent =
            IMVirtualCurrencyTransferMessageContent()
        with(tmVirtualCurrencyTransferMessageContent) {
            this.amount = amount
            // Both a null id and the default parameter end up as an empty string.
            this.id = id ?: ""
            this.coinName = coinName
            this.coinId = coinId
            this.coinDecimal = coinDecimal
            this.outTradeNo = outTradeNo
        }
        imMessage.content = tmVirtualCurrencyTransferMessageContent

        // The send result is dropped, so the caller cannot tell success from failure; the same
        // holds for location and red packet messages.
        sendMessage(imMessage, chatId, imContext = imContext)

    }


    /**
     *@Description 发送 地理位置 消息
     *@param addr 地名
     *@param desc 描述
     *@param lat 纬度
     *@param lon 经度
     *@param zoom 缩放等级
     */
    suspend fun sendLocationMessage(
        aChatId: String,
        amid: String,
        addr: String?,
        desc: String?,
        lat: String?,
        lon: String?,
        zoom: Float?, imContext: IMSDKContext
    ) {
        val ak = getAk(imContext)
        val chatId = ChatId.create(aChatId, ak)
        val imMessage = IMMessage.create()
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        val tmLocationMessageContent = IMLocationMessageContent()

        with(tmLocationMessageContent) {
            this.addr = addr
            this.desc = desc
            this.lat = lat
            this.lon = lon
            this.zoom = zoom
        }
        imMessage.content = tmLocationMessageContent

        // Result discarded; the stored row's status is the only record of the outcome.
        sendMessage(imMessage, chatId, imContext = imContext)
    }

    /**
     *@Description 发送 红包 消息
     *@param amount 红包金额
     *@param coinName 货币类型
     *@param fromUid 支付人uid
     *@param outTradeNo 红包消息id
     */
    suspend fun sendRedPacketMessage(
        aChatId: String,
        amid: String,
        amount: Long?,
        coinName: String?,
        coinId: String?,
        outTradeNo: String?,
        fromUid: String,
        bless: String = "",
        imContext: IMSDKContext
    ) {
        val ak = getAk(imContext)
        val chatId = ChatId.create(aChatId, ak)
        val imMessage = IMMessage.create()
        imMessage.amid = amid
        imMessage.aChatId = aChatId
        val tmRedPacketMessageContent = IMRedPacketMessageContent()
        with(tmRedPacketMessageContent) {
            this.amount = amount
            this.coinName = coinName
            this.coinId = coinId
            this.outTradeNo = outTradeNo
            this.bless = bless
            this.fromUid = fromUid
        }
        imMessage.content = tmRedPacketMessageContent
        // Result discarded, as in the other void senders.
        sendMessage(imMessage, chatId, imContext = imContext)
    }

    /**
     *@Description 发送已存在的消息
     * 已存在的消息 发送状态为发送中 或者发送失败的时候使用
     *@return ResponseResult
     */
    suspend fun sendExistMessage(
        entity: IMMessageEntity,
        isSendEvent: Boolean = true,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        // Resends a row that already exists, without inserting it again or posting creation events
        // first.
        val result = SendMessage.send(entity, imContext)
        when (result) {
            is ResponseResult.Success -> {
                // On success the creation time is reset to now and the status moves to Sent.
                // isSendEvent is passed through to updateStatus. On failure the entity and its
                // stored status are left as they were.
                entity.crateTime = System.currentTimeMillis()
                MessageDb.INSTANCE.updateStatus(
                    entity,
                    IMMessageStatus.Sent.value(),
                    isSendEvent,
                    imContext
                )
            }

            is ResponseResult.Failure -> {
            }
        }
        return result
    }


    /**
     *@Description 发送消息
     */
    suspend fun sendMessage(
        message: IMMessage,
        chatId: String = "",
        mid: String = "",
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {

        // aChatId and amid come from the message, while chatId and mid come from the parameters.
        // An empty mid means createMessageEntity derives one from amid.
        val aChatId = message.aChatId
        val amid = message.amid


        // The row is stored in Sending state before any network call, so listeners can show it as
        // pending.
        val messageEntity =
            createMessageEntity(message, chatId, aChatId, mid, amid, imContext)
        // The conversation is updated before the events below are posted, so listeners reacting to
        // them find the new message reflected there.
        IMConversationApiManager.insertOrUpdateConversation(
            messageEntity,imContext
        )


        imContext.nc.post(
            IMMessageEvent.create(
                mutableSetOf(messageEntity.mid),
                messageEntity.chatId
            )
        )
        imContext.nc.post(IMConversationEvent.create(mutableSetOf(messageEntity.chatId)))

        //send
        val result = SendMessage.send(messageEntity, imContext)
        when (result) {
            is ResponseResult.Success -> {
                // Only success updates the row: its time is reset and its status moves to Sent.
                messageEntity.crateTime = System.currentTimeMillis()
                MessageDb.INSTANCE.updateStatus(messageEntity, IMMessageStatus.Sent.value(), imContext = imContext)
                Log.w("sendMessage - success", messageEntity.toString())
            }

            is ResponseResult.Failure -> {
                // A failure leaves the row in Sending state; sendExistMessage can resend it later.
                Log.w("sendMessage - Failure", messageEntity.toString())
            }
        }
        return result
    }

    /**
     * 删除草稿箱消息
     */
    internal suspend fun delDraftMessage(
        groupId: String = "",
        mid: String = "",
        imContext: IMSDKContext
    ) {
        // mid is only logged; the deletion below is keyed by groupId alone.
        Log.e("IMMessageSendManager", "delDraftMessage: "+mid)
        IMMessageDraftManager.getInstance1().deleteDraftMessage(groupId, false, imContext)
    }

    /**
     *@Description 创建MessageEntity 不执行发送逻辑 仅用return
     *@return IMMessageEntity
     */
    suspend fun createMessageEntityNotify(
        message: IMMessage,
        chatId: String,
        aChatId: String,
        mid: String,
        amid: String,
        imContext: IMSDKContext
    ): IMMessageEntity {
        // Unlike createMessageEntity, a missing mid here is derived from the current user id, not
        // from amid.
        val mUid = getShareUserId(imContext)
        val messageEntity = IMHelper.Instance.transform(message)
        val messageId = if (mid.isNotBlank()) mid else {
            val ak = getAk(imContext)
            MessageId.create(mUid, ak)
        }
        // The only difference from createFailMessageEntityNotify is this status.
        messageEntity.status = IMMessageStatus.Sending.value()
        messageEntity.sender = mUid
        messageEntity.chatId = chatId
        messageEntity.aChatId = aChatId
        messageEntity.mid = messageId
        messageEntity.amid = amid
        // from is set to 2 on both branches. When the message already has extra, the caller's
        // object is changed too.
        messageEntity.extra =
            if (message.extra != null) {
                message.extra?.from = 2
                message.extra!!.toJson()
            } else {
                val messageExtra = IMMessageExtra()
                messageExtra.from = 2
                messageExtra.toJson()
            }

        // A message without content gets a null type.
        messageEntity.type = message.content?.messageContentType
        messageEntity.crateTime = System.currentTimeMillis()
        messageEntity.sendTime = System.currentTimeMillis()
        messageEntity.readStatus = 1
        messageEntity.isLocalSend = true
        //1:用户在应用中打开，且在聊天页面中 2:用户在应用中打开，并不在聊天页面 3:用户未来到应用
        messageEntity.isBrowse = 1


        // An id of 0 is taken as a failed insert. The entity is still returned, but with no id
        // set, no conversation update and no events.
        val id = IMMessageManager.getInstance().insert(messageEntity,imContext)
        if (id != 0L) {
            messageEntity.id = id

            IMConversationApiManager.insertOrUpdateConversation(messageEntity,imContext)
            imContext.nc.post(
                IMMessageEvent.create(
                    mutableSetOf(messageId),
                    chatId
                )
            )
            //刷新会话列表
            imContext.nc.post(IMConversationEvent.create(mutableSetOf(chatId)))
        }
        return messageEntity
    }

    /**
     *@Description 创建MessageEntity 不执行发送逻辑 仅用return
     *@return IMMessageEntity
     */
    suspend fun createFailMessageEntityNotify(
        message: IMMessage,
        chatId: String,
        aChatId: String,
        mid: String,
        amid: String,
        imContext: IMSDKContext
    ): IMMessageEntity {
        val mUid = getShareUserId(imContext)
        val messageEntity = IMHelper.Instance.transform(message)
        val messageId = if (mid.isNotBlank()) mid else {
            val ak = getAk(imContext)
            MessageId.create(mUid, ak)
        }
        // Stored directly as Send_Failure, so the row appears failed without a send ever being
        // attempted.
        messageEntity.status = IMMessageStatus.Send_Failure.value()
        messageEntity.sender = mUid
        messageEntity.chatId = chatId
        messageEntity.aChatId = aChatId
        messageEntity.mid = messageId
        messageEntity.amid = amid
        messageEntity.extra =
            if (message.extra != null) {
                message.extra?.from = 2
                message.extra!!.toJson()
            } else {
                val messageExtra = IMMessageExtra()
                messageExtra.from = 2
                messageExtra.toJson()
            }

        messageEntity.type = message.content?.messageContentType
        messageEntity.crateTime = System.currentTimeMillis()
        messageEntity.sendTime = System.currentTimeMillis()
        messageEntity.readStatus = 1
        messageEntity.isLocalSend = true
        //1:用户在应用中打开，且在聊天页面中 2:用户在应用中打开，并不在聊天页面 3:用户未来到应用
        messageEntity.isBrowse = 1

        val id = IMMessageManager.getInstance().insert(messageEntity, imContext)
        if (id != 0L) {
            messageEntity.id = id

            IMConversationApiManager.insertOrUpdateConversation(messageEntity, imContext)
            imContext.nc.post(
                IMMessageEvent.create(
                    mutableSetOf(messageId),
                    chatId
                )
            )
            //刷新会话列表
            imContext.nc.post(IMConversationEvent.create(mutableSetOf(chatId)))
        }
        return messageEntity
    }

    /**
     *@Description 创建文件已失效的MessageEntity
     */
    suspend fun createFileFailMessageEntityNotify(
        message: IMMessage,
        chatId: String,
        aChatId: String,
        mid: String,
        amid: String,
        imContext: IMSDKContext
    ): IMMessageEntity {
        val mUid = getShareUserId(imContext)
        val messageEntity = IMHelper.Instance.transform(message)
        val messageId = if (mid.isNotBlank()) mid else {
            val ak = getAk(imContext)
            MessageId.create(mUid, ak)
        }
        // Stored as already Sent, with a fixed sender instead of the current user. isLocalSend and
        // extra are not set, and type is fixed regardless of content.
        messageEntity.status = IMMessageStatus.Sent.value()
        messageEntity.sender = "33b1hvbe9lxf"
        messageEntity.chatId = chatId
        messageEntity.aChatId = aChatId
        messageEntity.mid = messageId
        messageEntity.amid = amid
        messageEntity.type = 18

        messageEntity.crateTime = System.currentTimeMillis()
        messageEntity.sendTime = System.currentTimeMillis()
        messageEntity.readStatus = 1

        // Same insert-then-notify rule as the other Notify variants: events are posted only when
        // the insert returns a non-zero id.
        val id = IMMessageManager.getInstance().insert(messageEntity, imContext)
        if (id != 0L) {
            messageEntity.id = id
            IMConversationApiManager.insertOrUpdateConversation(messageEntity, imContext)
            imContext.nc.post(
                IMMessageEvent.create(
                    mutableSetOf(messageId),
                    chatId
                )
            )
            //刷新会话列表
            imContext.nc.post(IMConversationEvent.create(mutableSetOf(chatId)))
        }
        return messageEntity
    }

    /**
     *@Description 创建MessageEntity 不执行发送逻辑 仅用return
     *@return IMMessageEntity
     */
    suspend fun createMessageEntity(
        message: IMMessage,
        chatId: String,
        aChatId: String,
        mid: String,
        amid: String,
        imContext: IMSDKContext
    ): IMMessageEntity {
        val mUid = getShareUserId(imContext)
        val messageEntity = IMHelper.Instance.transform(message)
        // A blank mid is derived from amid and the ak, unlike the Notify variants, which derive it
        // from the user id.
        val messageId = mid.ifBlank {
            val ak = getAk(imContext)
            MessageId.create(amid, ak)
        }
        messageEntity.status = IMMessageStatus.Sending.value()
        messageEntity.sender = mUid
        messageEntity.chatId = chatId
        messageEntity.aChatId = aChatId
        messageEntity.mid = messageId
        messageEntity.amid = amid
        messageEntity.extra =
            if (message.extra != null) {
                message.extra?.from = 2
                message.extra!!.toJson()
            } else {
                val messageExtra = IMMessageExtra()
                messageExtra.from = 2
                messageExtra.toJson()
            }

        messageEntity.type = message.content?.messageContentType
        messageEntity.crateTime = System.currentTimeMillis()
        messageEntity.sendTime = System.currentTimeMillis()
        messageEntity.readStatus = 1
        messageEntity.isLocalSend = true
        //1:用户在应用中打开，且在聊天页面中 2:用户在应用中打开，并不在聊天页面 3:用户未来到应用
        messageEntity.isBrowse = 1

        // The returned id is assigned even if it is 0. No events are posted here; sendMessage
        // posts them after calling this.
        val insertSingle = IMMessageManager.getInstance().insert(messageEntity, imContext)

        messageEntity.id = insertSingle
        return messageEntity
    }


    //上传OSS failTimes
    internal val retryOssUploadMap = ConcurrentHashMap<String, Int>()

    /**
     * Hands the upload-and-send work to a closure on globalIO and suspends until that closure
     * reports a result. retryOssUploadMap tracks failed attempts per mid across calls.
     */
    suspend fun sendOssMsg(
        mid: String,
        objectIds: List<String>,
        imMessage: IMMessage,
        oss: OSS,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        // The closure receives this deferred and must complete it. await below returns only after
        // that happens.
        val mSendMessageResultCallback = CompletableDeferred<ResponseResult<SendMessageResponse?>>()
        globalIO(
            IMMessageSendManagerSendOssMsgClosure2(
                imMessage,
                mSendMessageResultCallback,
                this,
                mid,
                imContext,
                objectIds,
                oss
            )
        )

        return mSendMessageResultCallback.await()
    }


    suspend fun retryMessage(
        mid: String,
        objectIds: List<String>,
        imMessage: IMMessage,
        oss: OSS,
        imContext: IMSDKContext
    ): ResponseResult<SendMessageResponse?> {
        Log.w(TAG, "retryMessage: start mid = $mid")
        // A mid with no entry counts as zero failures.
        val failureTimes = retryOssUploadMap[mid] ?: 0
        Log.w(TAG, "retryMessage: retryTimes = $failureTimes mid = $mid")

        // With RETRY_TIMES 3, stored counts 0, 1 and 2 are raised to 1, 2 and 3 and retried. At a
        // count of 3 the call fails.
        return if (failureTimes < RETRY_TIMES) {
            retryOssUploadMap[mid] = failureTimes + 1
            sendOssMsg(mid, objectIds, imMessage, oss, imContext)
        } else {
            // The entry is cleared once the cap is reached, so a later retry for the same mid
            // starts again from zero.
            removeRetryMessage(mid)
            ResponseResult.Failure(IMException.common())
        }
    }


    /**
     * Removes the entry whose key equals mid; a mid that is absent is a no-op. Removing entries
     * while iterating a ConcurrentHashMap does not throw, because its iterators are weakly
     * consistent.
     */
    fun removeRetryMessage(mid: String) {
        retryOssUploadMap.asSequence()
            .filter { it.key == mid }
            .forEach { retryOssUploadMap.remove(it.key) }
    }
}
