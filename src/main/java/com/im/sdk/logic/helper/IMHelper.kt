/*
 * Converts between stored message rows (IMMessageEntity and IMMessageDraftEntity) and in-memory
 * IMMessage objects, choosing the content class for each message by its integer type tag. A
 * registry from IMContentTag type to content class is filled in the constructor, and contentOfType
 * reads it to create a fresh content instance. On the read path, convertToIMMessage and
 * draftConvertToIMMessage copy the row fields and call messageContentFromPayload, which creates
 * the content instance and decodes the payload into it. On the write path, transform and
 * draftTransform serialize the content through exclusionContent, which leaves out the
 * translation-related fields. A single lazily created helper is shared through the companion's
 * Instance property.
 */
package com.im.sdk.logic.helper

import android.util.Log

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.im.common.toEntity
import com.im.common.toJson
import com.im.common.net.exception.IMError
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.model.IMMessageDraftEntity
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.logic.constant.ImMessageDirection
import com.im.sdk.logic.content.IMAppletMessageContent
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMAttachmentMediaMessageContent
import com.im.sdk.logic.content.IMCallMessageContent
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.logic.content.IMCardV2MessageContent
import com.im.sdk.logic.content.IMCustomMessageContent
import com.im.sdk.logic.content.IMDeleteMessageContent
import com.im.sdk.logic.content.IMImageMediaMessageContent
import com.im.sdk.logic.content.IMLocationMessageContent
import com.im.sdk.logic.content.IMMeetingMessageContent
import com.im.sdk.logic.content.IMMessageContent
import com.im.sdk.logic.content.IMMomentMessageContent
import com.im.sdk.logic.content.IMNotificationMessageContent
import com.im.sdk.logic.content.IMPayMessageContent
import com.im.sdk.logic.content.IMRedPacketCenterMessageContent
import com.im.sdk.logic.content.IMRedPacketMessageContent
import com.im.sdk.logic.content.IMRevokeMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.content.IMUidTextMessageContent
import com.im.sdk.logic.content.IMUidTextMessageContentA
import com.im.sdk.logic.content.IMVideoMediaMessageContent
import com.im.sdk.logic.content.IMVirtualCurrencyTransferMessageContent
import com.im.sdk.logic.content.IMVoiceMediaMessageContent
import com.im.sdk.logic.content.UnknownMessageContent
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.info.IMMessageExtra

import java.lang.reflect.Modifier
import java.util.HashMap
import java.util.LinkedHashSet

class IMHelper() {

    /**
     * Maps each IMContentTag type to its content class. A tag may be registered again only with
     * the same class; a different class for the same tag throws.
     */
    private val contentTypeMap = HashMap<Int, Class<out IMMessageContent>>()

    /**
     * Names of fields that are left out whenever exclusionContent serializes message content to
     * JSON; only membership is checked.
     */
    private val exclusionList = LinkedHashSet<String>()

    /**
     * If two of these classes share a tag, or one lacks a public no-arg constructor or the
     * annotation, construction throws, so Instance fails to build.
     */
    init {
        registerMessageContent(IMTextMessageContent::class.java)
        registerMessageContent(IMImageMediaMessageContent::class.java)
        registerMessageContent(IMVideoMediaMessageContent::class.java)
        registerMessageContent(IMVoiceMediaMessageContent::class.java)
        registerMessageContent(IMCallMessageContent::class.java)
        registerMessageContent(IMAttachmentMediaMessageContent::class.java)
        registerMessageContent(IMUidTextMessageContent::class.java)
        registerMessageContent(IMRedPacketCenterMessageContent::class.java)
        registerMessageContent(IMRevokeMessageContent::class.java)
        registerMessageContent(IMMomentMessageContent::class.java)
        registerMessageContent(IMAppletMessageContent::class.java)
        registerMessageContent(IMVirtualCurrencyTransferMessageContent::class.java)
        registerMessageContent(IMRedPacketMessageContent::class.java)
        registerMessageContent(IMPayMessageContent::class.java)
        registerMessageContent(UnknownMessageContent::class.java)
        registerMessageContent(IMMeetingMessageContent::class.java)
        registerMessageContent(IMAtMessageContent::class.java)
        registerMessageContent(IMLocationMessageContent::class.java)
        registerMessageContent(IMDeleteMessageContent::class.java)
        registerMessageContent(IMNotificationMessageContent::class.java)
        registerMessageContent(IMUidTextMessageContentA::class.java)
        registerMessageContent(IMCardMessageContent::class.java)
        registerMessageContent(IMCardV2MessageContent::class.java)
        registerMessageContent(IMCustomMessageContent::class.java)

        // 初始化序列化排除列表
        initSerializeExclusionList()
    }

    /**
     * getConstructor throws if there is no public no-arg constructor. The require then checks that
     * the modifiers are exactly PUBLIC. If the class has no IMContentTag annotation, getAnnotation
     * returns null and the non-null cast throws.
     */
    fun registerMessageContent(msgContentCls: Class<out IMMessageContent>) {
        val cls = Class.forName(msgContentCls.name)
        val c = cls.getConstructor()
        require(c.modifiers == Modifier.PUBLIC) { "the default constructor of your custom messageContent class should be public" }
        val tagIm = msgContentCls.getAnnotation(IMContentTag::class.java) as IMContentTag
        val curClazz = contentTypeMap[tagIm.type]
        // Registering IMTextMessageContent twice just overwrites the entry with the same class,
        // but registering another class under its tag throws IMException.
        if (curClazz != null && curClazz != cls) {
            throw IMException(IMError.getDec(IMError.ERROR_OTHER_EXCEPTION.code))
        }
        contentTypeMap[tagIm.type] = msgContentCls
    }
    /**
     * A null entity still yields a message with defaults: id 0, empty chat and mid strings, status
     * Sent, and content created for type 0.
     */
    suspend fun convertToIMMessage(imMessageEntity: IMMessageEntity?, imContext: IMSdk.IMSDKContext): IMMessage {
        val imMessage = IMMessage.create()
        imMessage.messageId = imMessageEntity?.id ?:0L
        imMessage.sender = imMessageEntity?.sender
        imMessage.chatId = imMessageEntity?.chatId?: ""
        imMessage.aChatId = imMessageEntity?.aChatId?: ""
        imMessage.mid = imMessageEntity?.mid ?: ""
        imMessage.amid = imMessageEntity?.amid ?: ""
        // The message counts as Send only when its sender equals the stored shared user id; any
        // other sender gives Receive.
        val shareUserId = getShareUserId(imContext)
        imMessage.direction = if (imMessageEntity?.sender ==shareUserId) ImMessageDirection.direction(ImMessageDirection.Send.value())
        else ImMessageDirection.direction(ImMessageDirection.Receive.value())
        imMessage.status = IMMessageStatus.status(imMessageEntity?.status ?: IMMessageStatus.Sent.value())
        imMessage.content = contentOfType(imMessageEntity?.type ?: 0)
        imMessage.serverTime = imMessageEntity?.crateTime ?: 0L
        imMessage.sendTime = imMessageEntity?.sendTime ?: 0L
        imMessage.displayTime = imMessageEntity?.displayTime ?: 0L
        imMessage.extra = imMessageEntity?.extra?.toEntity<IMMessageExtra>()
        imMessage.messageUid = imMessageEntity?.id ?: 0L
        imMessage.isBrowse = imMessageEntity?.isBrowse
        imMessage.isLocalSend = imMessageEntity?.isLocalSend
        imMessage.deleteStatus = imMessageEntity?.delStatus
        // Creates a fresh instance for the stored type and decodes the content string into it; if
        // decoding fails, the instance is kept as decode left it.
        val messageContent =
            messageContentFromPayload(imMessageEntity?.type ?: 0, imMessageEntity?.content)
        imMessage.content = messageContent
        // The type comes from the content class rather than the stored column. For example, a
        // stored type of 999 that is not registered gives an UnknownMessageContent, and this field
        // takes that class's own messageContentType.
        imMessage.type = messageContent?.messageContentType ?: 0
        imMessage.action =imMessageEntity?.action?.toEntity<IMMessage.IMMessageAction>()
        return imMessage
    }

    /**
     * Only these fields are set, so every other IMMessageEntity field keeps its constructor
     * default. The content is written as JSON without the excluded translation fields.
     */
    fun transform(imMessage: IMMessage): IMMessageEntity {
        return IMMessageEntity(
            mid = imMessage.mid,
            amid = imMessage.amid,
            sequence = imMessage.sequence,
            chatId = imMessage.chatId,
            aChatId = imMessage.aChatId,
            sender = imMessage.sender ?: "",
            status = imMessage.status?.value(),
            type = imMessage.content?.messageContentType,
            content = exclusionContent(imMessage.content)
        )
    }
    /**
     * Draft counterpart of convertToIMMessage: messageId and messageUid are always 0, and aChatId,
     * amid, isBrowse, isLocalSend and deleteStatus are not copied from the draft.
     */
    suspend fun draftConvertToIMMessage(imMessageDraftEntity: IMMessageDraftEntity?, imContext: IMSdk.IMSDKContext): IMMessage {
        val imMessage = IMMessage.create()
        imMessage.messageId =  0L
        imMessage.sender = imMessageDraftEntity?.sender
        imMessage.chatId = imMessageDraftEntity?.chatId?: ""
        imMessage.mid = imMessageDraftEntity?.mid ?: ""
        val shareUserId = getShareUserId(imContext)
        imMessage.direction = if (imMessageDraftEntity?.sender ==shareUserId) ImMessageDirection.direction(ImMessageDirection.Send.value())
        else ImMessageDirection.direction(ImMessageDirection.Receive.value())
        imMessage.status = IMMessageStatus.status(imMessageDraftEntity?.status ?: IMMessageStatus.Sent.value())
        imMessage.content = contentOfType(imMessageDraftEntity?.type ?: 0)
        imMessage.serverTime = imMessageDraftEntity?.crateTime ?: 0L
        imMessage.sendTime = imMessageDraftEntity?.sendTime ?: 0L
        imMessage.displayTime = imMessageDraftEntity?.displayTime ?: 0L
        imMessage.extra = imMessageDraftEntity?.extra?.toEntity<IMMessageExtra>()
        imMessage.messageUid = 0L
        val messageContent =
            messageContentFromPayload(imMessageDraftEntity?.type ?: 0, imMessageDraftEntity?.content)
        imMessage.content = messageContent
        imMessage.type = messageContent?.messageContentType ?: 0
        imMessage.action =imMessageDraftEntity?.action?.toEntity<IMMessage.IMMessageAction>()
        return imMessage
    }
    /**
     * Unlike transform, this also stores extra, serialized to JSON, in the draft row.
     */
    fun draftTransform(imMessage: IMMessage): IMMessageDraftEntity {
        return IMMessageDraftEntity(
            mid = imMessage.mid,
            amid = imMessage.amid,
            sequence = imMessage.sequence,
            chatId = imMessage.chatId,
            aChatId = imMessage.aChatId,
            sender = imMessage.sender ?: "",
            status = imMessage.status?.value(),
            extra = imMessage.extra?.toJson().toString(),
            type = imMessage.content?.messageContentType,
            content = exclusionContent(imMessage.content)
        )
    }
    companion object {
        private var instance: IMHelper? = null
        val Instance: IMHelper
            @JvmName("getInstance1")
            get() {
                // The check outside the lock skips locking once the instance exists. The check
                // inside the lock stops two threads that both saw null from each creating a
                // helper.
                if (instance == null) {
                    synchronized(this) {
                        if (instance == null)
                            instance = IMHelper()
                    }
                }
                return instance!!
            }
    }

    /**
     * Because contentOfType never returns null, the result is never null in practice. If decode
     * throws, the exception is logged and the same instance is still returned, possibly only
     * partly filled.
     */
    fun messageContentFromPayload(contentType: Int, payload: String?): IMMessageContent? {
        val content = contentOfType(contentType)
        try {
            content?.decode(payload)
        } catch (e: Exception) {
            Log.w(
                "ClientService.TAG",
                "decode message error, fallback to unknownMessageContent. $contentType"
            )
            e.printStackTrace()
        }
        return content
    }
    /**
     * Falls back to UnknownMessageContent in two cases: when the type is not registered, and when
     * reflective construction throws.
     */
    private fun contentOfType(type: Int): IMMessageContent {
         return contentTypeMap[type]?.let {
             try {
                 it.newInstance()
             } catch (e: java.lang.Exception) {
                 Log.w(
                     "",
                     "create message content instance failed, fall back to UnknownMessageContent, the message content class must have a default constructor. $type"
                 )
                 e.printStackTrace()
                 UnknownMessageContent()
             }
         } ?: UnknownMessageContent()
    }

    /**
     * These strings are matched against declared field names through Gson's FieldAttributes, so
     * they must equal the Kotlin property names of the content classes.
     */
    private fun initSerializeExclusionList() {
        exclusionList.add("translation")
        exclusionList.add("translateStatus")
        exclusionList.add("lang")
        exclusionList.add("isTranslationHide")
    }

    /**
     * A new Gson is built on each call so the strategy reads the current exclusion list. Gson
     * turns null content into the string "null".
     */
    private fun exclusionContent(content: IMMessageContent?): String {
        val gson = GsonBuilder().addSerializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes?): Boolean {
                // Matching is by name only, whatever the declaring class, so a field named lang in
                // any nested object is dropped as well.
                return exclusionList.contains(f?.name)
            }

            // No whole class is skipped; exclusion works field by field only.
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }

        }).create()
        return gson.toJson(content).toString()
    }
}
