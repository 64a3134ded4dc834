/*
 * Derives chat ids and classifies conversations as single or group chats. create returns the id
 * unchanged for the default ak; otherwise it hex-encodes the MD5 of id, ak and a fixed suffix.
 * isSingle can also read the stored conversation type from the user database.
 */
package com.im.sdk.id

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.EncryptUtils
import com.im.sdk.IMSdk
import com.im.sdk.config.Config
import com.im.sdk.db.getIMDataBase

class ChatId private constructor(private var code: String) {

    companion object {
        private const val TAG = "ChatId"
        private const val SINGLE_PREFIX = "s"
        private const val GROUP_PREFIX = "g"
        private const val SEPARATOR = "_"
        private const val GROUP_PARAM = "group"
        private const val create = "createChatId"

        /**
         * A type of 1 means single and 0 means group; null matches neither.
         */
        internal fun isSingle(onlyTwo: Int?): Boolean {
            return onlyTwo != null && onlyTwo == 1
        }

        internal fun isGroup(onlyTwo: Int?): Boolean {
            return onlyTwo != null && onlyTwo == 0
        }

        /**
         * Suspends while the conversation DAO on the user database queue looks up the chat's
         * stored type.
         */
        internal suspend fun isSingle(chatId: String?, imContext: IMSdk.IMSDKContext): Boolean {
            val dao = getIMDataBase(imContext.userDbQueue).conversationDao()
            return isSingle(dao.queryConversationTypeByChatId(chatId))
        }

        fun create(aChatId: String, ak: String): String {
            if (ak == Config.DEFAULT_AK) {
                return aChatId
            }
            val data = aChatId + ak + create
            // The 16-byte digest becomes 32 lowercase hex characters.
            return ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(data.toByteArray()), false)
        }
    }
}
