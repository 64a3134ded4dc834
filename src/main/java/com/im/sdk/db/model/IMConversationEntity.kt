/*
 * Stores one row per chat in the im_conversation Room table, keyed by chatId. Identity is chatId
 * alone: equals and hashCode ignore every other field. So two copies of a chat with different
 * content, unread or time values count as the same entry in sets and maps.
 */
package com.im.sdk.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexes on timeStamp and topTime help queries that filter or sort by last activity or pin time.
 */
@Entity(tableName = "im_conversation", indices = [Index("timeStamp"), Index("topTime")])
data class IMConversationEntity(
    @PrimaryKey
    var chatId: String = "",
    var aChatId: String = "",
    var uid: String? = "",
    var name: String? = null,
    var avatar: String? = null,
    var marker: String? = null,
    var subName: String? = null,//当type==1时，他是对话的描述
    var type: Int? = 1,//会话类型:  1 - 私聊   2 - 组群
    var content: String? = "",//对话内容
    var isMute: Int? = null,//免扰设置 0 - 不免扰(默认)  1 - 免扰
    var isTop: Int? = null,//置顶设置 0 - 不置顶 (默认)  1 - 置顶
    var topTime: Long? = 0,
    var timeStamp: Long? = 0,//对话时间
    var lastMid: String? = null,
    var lastMessageIndex: Long? = -1,
    var hideSequence: Long? = -1,//隐藏群聊会话
    @ColumnInfo(defaultValue = "1")
    var isExistInGroup: Int? = 0,//是否还在群聊中（1=在群聊；0=已不在群聊）
    var lastBrowseIndex: Long? = 0,//最新浏览位置（未读）
    var initCount: Int? = 0,//缺口消息和离线消息未存本地前服务端同步的未读数字
    var onlyTwo: Int? = 1,//是否只有两人（1=只有两人；0=超过两人）
    var maxMessageIndex: Long? = -1,//消息的最大index
    var maxMessageSequence: Long? = -1,//消息的最大sequence 用于判断会话列表排序是否混乱
    var tseq: Long? = -1//消息的有序时间（防止手机时间不对） 用于判断会话列表排序是否混乱
) {

    /**
     * Two entries with the same chatId are equal even if every other field differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so a subclass instance never equals a plain
        // IMConversationEntity.
        if (javaClass != other?.javaClass) return false

        other as IMConversationEntity

        if (chatId != other.chatId) return false

        return true
    }

    /**
     * Hashes only chatId to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return chatId.hashCode()
    }
}
