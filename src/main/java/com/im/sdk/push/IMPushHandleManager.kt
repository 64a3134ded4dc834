/*
 * Parses a JSON command from the web socket or a push, and routes it by its cmd field to the
 * message, conversation and sync managers or out to the SDK delegate. Malformed JSON is printed
 * and dropped, and commands not listed are ignored. For the setting commands, items is turned back
 * into JSON and read as a response whose content string is itself JSON, so it is parsed twice.
 * New-message handling depends on whether the SDK is in the background: in the foreground it syncs
 * from a sequence, and in the background it calls the delegate with a resolved chat id.
 */
package com.im.sdk.push

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.google.gson.Gson
import com.im.common.toJson
import com.im.sdk.IMSdk
import com.im.sdk.logic.helper.IMMessageHelper
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.logic.manager.IMMessageManager

object IMPushHandleManager {

    /**
     * 解析ws消息以及推送消息
     * @param content ws消息
     * @param imSdk：sdk的管理类
     * @param aChatId 后台收到新消息时回调给外面的会话id
     * @param remoteTitle 后台收到新消息时回调给外面的标题
     * @param remoteBody 后台收到新消息时回调给外面的内容
     */
    suspend fun handlePush(
        content: String,
        imSdk: IMSdk,
        aChatId: String? = null,
        remoteTitle: String? = null,
        remoteBody: String? = null
    ) {
        val imCtx = imSdk.imContext
        // A parse failure is caught, and the call ends instead of throwing into the caller's
        // coroutine. A null result also ends the call, and Gson returns null for empty input.
        val webSocketContent = try {
            Gson().fromJson(content, WebSocketContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return

        // A cmd that matches no branch has no effect.
        when (webSocketContent.cmd) {
            //消息状态改变
            "card_message_status" -> {
                IMMessageManager.getInstance().refreshStatus(imCtx)
            }
            //置顶
            "sync_setting_top" -> {
                val dto = GsonUtils.fromJson(GsonUtils.toJson(webSocketContent.items), SettingTopDtoResponse::class.java)
                val settingTopContentDto = GsonUtils.fromJson(dto?.content, SettingTopContentDto::class.java)
                val chatId = settingTopContentDto?.chatId
                // Returning here ends the whole handler, not just this branch, when the content,
                // the chat id or the top sequence is missing.
                if (settingTopContentDto == null || chatId.isNullOrEmpty()) return@handlePush
                val topSequence = settingTopContentDto.topSequence ?: return@handlePush
                // An unknown chat is refreshed through the sync call. For a known chat only the
                // stored sequence is overwritten: chat "c1" with topSequence 5 sets
                // topSeqChatMap["c1"] to 5.
                val topTimChat = IMConversationManager.topTimChatMap[chatId]
                if (topTimChat == null) {
                    IMConversationManager.updateTopBySyncCmd(chatId, imCtx)
                } else {
                    IMConversationManager.topSeqChatMap[chatId] = topSequence
                }
            }
            //通知更新最新的消息
            "new_msg" -> {
                // In the background, a caller-supplied aChatId is passed straight to the delegate
                // when one is set, and the call ends there. Otherwise the chat id in the push is
                // mapped to a local one.
                if (imSdk.isBackground) {
                    if (aChatId != null) {
                        val delegate = imSdk.imDelegate
                        if (delegate != null) {
                            delegate.onWebSocketReceive(webSocketContent.toJson().toString(), aChatId, remoteTitle, remoteBody)
                            return@handlePush
                        }
                    }
                    //将推送中的imChatId转换成aChatId后再回调
                    try {
                        // Any failure in parsing or lookup is swallowed, so no callback is made. A
                        // null chat id in the push also means no callback.
                        val dto = GsonUtils.fromJson(GsonUtils.toJson(webSocketContent.items), NewMessagePushDto::class.java)
                        val imChatId = dto?.chatId
                        if (imChatId != null) {
                            val aChatIds = mutableListOf(imChatId)
                            val localChats = IMMessageHelper.getLocalAChatIds(aChatIds, imCtx)
                            // Only the first local match is used, and an empty string is sent when
                            // none is found.
                            val aChatId = if (localChats.isNotEmpty()) {
                                localChats[0]
                            } else {
                                ""
                            }
                            imSdk.imDelegate?.onWebSocketReceive(webSocketContent.toJson().toString(), aChatId, remoteTitle, remoteBody)
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    val dto = GsonUtils.fromJson(GsonUtils.toJson(webSocketContent.items), NewMessagePushDto::class.java)
                    // A missing sequence makes the sync start from 0.
                    val sequence = dto?.sequence ?: 0L
                    IMManager.syncMessages(sequence, imSdk)
                }
            }

            //通知更新 隐藏
            "sync_setting_hide" -> {
                val dto = GsonUtils.fromJson(GsonUtils.toJson(webSocketContent.items), SettingHideDtoResponse::class.java)
                val settingHideContentDto = GsonUtils.fromJson(dto?.content, SettingHideContentDto::class.java)
                val chatId = settingHideContentDto?.chatId
                // A missing sequence is passed as -1, and a null chat id is passed unchanged.
                val sequence = settingHideContentDto?.sequence ?: -1L
                IMConversationManager.updateHideBySync(chatId, sequence, imContext = imCtx)
            }
            //通知更新 免打扰
            "sync_setting_mute" -> {
                val dto = GsonUtils.fromJson(GsonUtils.toJson(webSocketContent.items), SettingMuteDtoResponse::class.java)
                val settingMuteContentDto = GsonUtils.fromJson(dto?.content, SettingMuteContentDto::class.java)
                val chatIds = settingMuteContentDto?.chatIds
                IMConversationManager.updateMuteBySyncCmd(chatIds, imCtx)
            }

            //其他cmd交给第三方处理
            "_application_cmd" -> {
                // The items are pretty-printed as JSON before they reach onReceiveCmd. With no
                // delegate set, the command is dropped.
                val newData = JsonUtils.formatJson(GsonUtils.toJson(webSocketContent.items))
                imSdk.imDelegate?.onReceiveCmd(newData)
            }
        }
    }
}
