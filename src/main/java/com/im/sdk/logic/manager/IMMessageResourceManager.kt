/*
 * Builds the view objects for a chat's media, attachment and voice resource lists from stored
 * messages, and registers voice-play listeners. Each getter returns an empty list for an empty
 * chatId, then loads the messages through IMMessageManager and reads the current user id. It maps
 * every message the same way: blank amid falls back to mid, blank aChatId falls back to chatId,
 * and showTime depends on whether the current user sent the message. Only the media list adds
 * header rows, placed wherever the month changes. A single shared instance is reached through
 * getInstance.
 */
package com.im.sdk.logic.manager

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.event.EventCenter
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.event.VoicePlayEvent
import com.im.sdk.logic.content.IMAttachmentMediaMessageContent
import com.im.sdk.logic.content.IMImageMediaMessageContent
import com.im.sdk.logic.content.IMVideoMediaMessageContent
import com.im.sdk.logic.content.IMVoiceMediaMessageContent
import com.im.sdk.view.time.IMDateUtils
import com.im.sdk.view.vo.FileMessageResourceVoIM
import com.im.sdk.view.vo.IMMediaMessageResourceVoIM
import com.im.sdk.view.vo.VoiceMessageResourceVoIM

/**
 * 消息资源相关的工具
 */
class IMMessageResourceManager private constructor() {

    /**
     * Holds the one shared instance, created the first time getInstance is called.
     */
    companion object {

        private var instance: IMMessageResourceManager? = null

        /**
         * Java callers see this method under the name getInstance1.
         */
        @JvmName("getInstance1")
        fun getInstance(): IMMessageResourceManager {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // threads that both passed the outer check from each building an instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = IMMessageResourceManager()
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * 获取图片和视频消息资源，月份变化处插入分组头
     */
    suspend fun getMediaMessageResource(
        chatId: String,
        imContext: IMSdk.IMSDKContext
    ): MutableList<IMMediaMessageResourceVoIM> {
        val mediaMessageResourceVos = mutableListOf<IMMediaMessageResourceVoIM>()
        // With an empty chatId the method returns before any message query.
        if (chatId.isEmpty()) {
            return mediaMessageResourceVos
        }
        val messages = IMMessageManager.getInstance().getMediaMessages(chatId, imContext)
        if (messages.isEmpty()) {
            return mediaMessageResourceVos
        }
        // Each message's sender is compared with this id to choose showTime.
        val userId = getShareUserId(imContext)
        for ((index, iMMessage) in messages.withIndex()) {
            // A header row goes before an item whenever its month differs from the previous
            // message's month. For display months March, March, February the loop builds item,
            // item, header(February), item. The first message never gets a header inside the loop.
            if (index > 0) {
                val sameMonth =
                    IMDateUtils.isSameMonth(iMMessage.displayTime, messages[index - 1].displayTime)
                if (!sameMonth) {
                    val imMediaMessageResourceVo = IMMediaMessageResourceVoIM(isHeader = true)
                    imMediaMessageResourceVo.timeStamp = iMMessage.displayTime
                    mediaMessageResourceVos.add(imMediaMessageResourceVo)
                }
            }

            val imMediaMessageResourceVo = IMMediaMessageResourceVoIM()
            imMediaMessageResourceVo.chatId = iMMessage.chatId
            imMediaMessageResourceVo.mid = iMMessage.mid
            // A blank amid falls back to the message's own mid, and a blank aChatId falls back to
            // its chatId below.
            imMediaMessageResourceVo.amid = if (iMMessage.amid.isBlank()) {
                iMMessage.mid
            } else {
                iMMessage.amid
            }
            imMediaMessageResourceVo.aChatId = if (iMMessage.aChatId.isBlank()) {
                iMMessage.chatId
            } else {
                iMMessage.aChatId
            }
            imMediaMessageResourceVo.type = iMMessage.type
            imMediaMessageResourceVo.timeStamp = iMMessage.displayTime
            imMediaMessageResourceVo.messageId = iMMessage.messageId
            // The current user's own messages show serverTime, and other senders' messages show
            // sendTime.
            imMediaMessageResourceVo.showTime = if (iMMessage.sender == userId) {
                iMMessage.serverTime
            } else {
                iMMessage.sendTime
            }
            // 类型 2 为图片，其余按视频处理
            if (iMMessage.type == 2) {
                val content = iMMessage.content as IMImageMediaMessageContent
                val imageFileVo = FileVo()
                imageFileVo.text = content.objectId
                imageFileVo.width = content.width
                imageFileVo.height = content.height
                imageFileVo.bucketId = content.bucketId
                imageFileVo.fileType = content.fileType
                imMediaMessageResourceVo.fileVo = imageFileVo
            } else {
                // Every type other than 2 is cast to video content, so a message of any other kind
                // makes this cast throw.
                val content = iMMessage.content as IMVideoMediaMessageContent
                val imageFileVo = FileVo()
                imageFileVo.text = content.objectId
                imageFileVo.bucketId = content.bucketId
                imageFileVo.fileType = content.fileType
                imMediaMessageResourceVo.fileVo = imageFileVo
                // The poster is read null-safely. With no poster, text, bucketId and fileType stay
                // null, and width and height become 0.
                val posterFileVo = FileVo()
                posterFileVo.text = content.poster?.objectId
                posterFileVo.width = (content.poster?.width ?: 0).toInt()
                posterFileVo.height = (content.poster?.height ?: 0).toInt()
                posterFileVo.bucketId = content.poster?.bucketId
                posterFileVo.fileType = content.poster?.fileType
                imMediaMessageResourceVo.posterVo = posterFileVo
                // A missing duration becomes 0.
                imMediaMessageResourceVo.duration = content.duration?.toLong() ?: 0
            }
            mediaMessageResourceVos.add(imMediaMessageResourceVo)
        }
        // The list holds at least one item here, because messages was not empty. Index 0 is the
        // first message's own item, since no header is added for index 0.
        val imMediaMessageResourceVo = mediaMessageResourceVos[0]
        val tipVo = IMMediaMessageResourceVoIM(isHeader = true)
        tipVo.timeStamp = imMediaMessageResourceVo.timeStamp
        // This header is prepended so the first month group also starts with a header. The earlier
        // example then reads header(March), item, item, header(February), item.
        mediaMessageResourceVos.add(0, tipVo)
        return mediaMessageResourceVos
    }

    /**
     * 获取附件消息资源
     */
    suspend fun getAttachmentMessageResource(
        chatId: String,
        imContext: IMSdk.IMSDKContext
    ): MutableList<FileMessageResourceVoIM> {
        if (chatId.isEmpty()) {
            return mutableListOf()
        }
        // Unlike the media list, this list is a plain one-to-one mapping in query order with no
        // header rows.
        val messages = IMMessageManager.getInstance().getAttachmentMessage(chatId, imContext)
        if (messages.isEmpty()) {
            return mutableListOf()
        }

        val userId = getShareUserId(imContext)
        return messages.map {
            val imFileMessageResourceVo = FileMessageResourceVoIM()
            imFileMessageResourceVo.chatId = it.chatId
            imFileMessageResourceVo.mid = it.mid
            imFileMessageResourceVo.amid = if (it.amid.isBlank()) {
                it.mid
            } else {
                it.amid
            }
            imFileMessageResourceVo.aChatId = if (it.aChatId.isBlank()) {
                it.chatId
            } else {
                it.aChatId
            }
            imFileMessageResourceVo.type = it.type
            imFileMessageResourceVo.timeStamp = it.displayTime
            imFileMessageResourceVo.messageId = it.messageId
            imFileMessageResourceVo.showTime = if (it.sender == userId) {
                it.serverTime
            } else {
                it.sendTime
            }

            // Each message is cast to attachment content. A missing name becomes an empty string
            // and a missing size becomes 0.
            val content = it.content as IMAttachmentMediaMessageContent
            val imageFileVo = FileVo()
            imageFileVo.text = content.objectId
            imageFileVo.bucketId = content.bucketId
            imageFileVo.fileType = content.fileType
            imFileMessageResourceVo.fileName = content.name ?: ""
            imFileMessageResourceVo.size = content.size?.toLong() ?: 0
            imFileMessageResourceVo.fileVo = imageFileVo

            imFileMessageResourceVo
        }.toMutableList()

    }


    /**
     * 获取语音消息资源列表
     */
    suspend fun getVoiceMessageResource(
        chatId: String,
        imContext: IMSdk.IMSDKContext
    ): MutableList<VoiceMessageResourceVoIM> {
        if (chatId.isEmpty()) {
            return mutableListOf()
        }
        val messages = IMMessageManager.getInstance().getVoiceMessage(chatId, imContext)
        if (messages.isEmpty()) {
            return mutableListOf()
        }

        val userId = getShareUserId(imContext)
        // Voice items follow the same one-to-one mapping as attachments, and they also carry the
        // sender's uid.
        return messages.map {
            val voiceMessageResourceVo = VoiceMessageResourceVoIM()
            voiceMessageResourceVo.chatId = it.chatId
            voiceMessageResourceVo.mid = it.mid
            voiceMessageResourceVo.amid = if (it.amid.isBlank()) {
                it.mid
            } else {
                it.amid
            }
            voiceMessageResourceVo.aChatId = if (it.aChatId.isBlank()) {
                it.chatId
            } else {
                it.aChatId
            }
            voiceMessageResourceVo.type = it.type
            voiceMessageResourceVo.timeStamp = it.displayTime
            voiceMessageResourceVo.messageId = it.messageId
            voiceMessageResourceVo.showTime = if (it.sender == userId) {
                it.serverTime
            } else {
                it.sendTime
            }

            val content = it.content as IMVoiceMediaMessageContent
            val imageFileVo = FileVo()
            imageFileVo.text = content.objectId
            imageFileVo.bucketId = content.bucketId
            imageFileVo.fileType = content.fileType
            // A null sender is stored as an empty uid.
            voiceMessageResourceVo.senderUid = it.sender ?: ""
            voiceMessageResourceVo.duration = content.size?.toLong() ?: 0
            voiceMessageResourceVo.fileVo = imageFileVo
            voiceMessageResourceVo
        }.toMutableList()

    }


    /**
     * 添加播音回调
     */
    fun addVoicePlayCallback(
        lifecycleOwner: LifecycleOwner?,
        callback: VoicePlayEvent.VoicePlayListener
    ): EventCenter<VoicePlayEvent> {
        // The listener is wrapped in a new VoicePlayEvent observer and added to an EventCenter
        // obtained for lifecycleOwner, which may be null. The EventCenter is returned so the
        // caller keeps hold of the registration.
        return EventCenter.handle(lifecycleOwner)
            .addCallback(
                VoicePlayEvent().observe(callback)
            )
    }


}
