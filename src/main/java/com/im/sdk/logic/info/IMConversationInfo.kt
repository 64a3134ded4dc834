/*
 * Mutable record of one chat conversation, single or group, holding list state such as mute, hide
 * order, unread count, and latest and draft messages. Identity rests on chatId alone.
 * transformGroupToUserinfo turns the conversation into a UserInfo for display.
 */
package com.im.sdk.logic.info

import android.util.Log
import com.im.common.oss.FileName
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.id.ChatId

class IMConversationInfo(
    var id: Long,//群信息id
    var chatId: String,//可能是群id或者单聊的消息队列id
    var aChatId: String,//浮动聊天id可能单怕是自己id群是群id
    var uid: String,//群头像聊天头像的主用户id的用户id群id(如果是群就是加入进来的id,如果是单聊就是对方的id)
    var lastMid: String? = null,
    var timestamp: Long = 0,
    var topTimestamp: Long = 0,
    var isMute: Int? = 0,//1静音0不是
    var isMuteShow: Boolean? = false,
    var headIndex: Long? = -1,
    var hideSequence: Long? = -1, //置底排序最新时间默认-1
    var isHide: Boolean? = false,
    var name: String? = "",//名字
    var avatarInfo: FileVo? = null,//头像信息
    var unReadCount: Int? = 0,//未读数量
    var lastIMMessage: IMMessage? = null,//最新消息
    var draftImMessage: IMMessage? = null,//草稿消息
    var groupMemberCount: Int? = 0,//群的人数
    //群公告信息
    var introduce: String = "",
    var introduceIsRead: Boolean = false,
    //页面打开记录
    var lastBrowseIndex: Long? = 0,//上次浏览的最大序号
    var isExistInGroup: Int? = 0,//0在群中1已经不再群中
    var type: Int? = 1,//1 普通 2 系统
    var content: String? = "",//最新消息内容
    var marker: String? = null,//用于会话最新消息的排序
    var subName: String? = null,//副标题
    var initCount: Int = 0,//已经和群拉取差量更新完成标志位
    var onlyTwo: Int = 1,//知道单聊还是群聊
    var targetUid: String? = "",//针对单聊，知道对方的uid，与uid区分开
) {

    /**
     * The avatar path is the cache directory, plus a thumbnail file name built from
     * avatarInfo.text at the size ImThumbUtils picks from the avatar width and height, then a dot
     * and the file type. With no avatarInfo, text falls back to an empty name.
     */
    fun transformGroupToUserinfo(): UserInfo {
        val thumbSize = ImThumbUtils.getAvatarThumb(avatarInfo?.width, avatarInfo?.height)
        val avatar =
            FileCacheServerImpl.INSTANCE.fileCacheDirectory + "" + FileName.createFileName(
                    this.avatarInfo?.text ?: ""
                ).createThumbFileName(
                thumbSize.first, thumbSize.second
            ) + "." + this.avatarInfo?.fileType
        Log.d("TAG", "name:name:${this.name}    eeeeeh")
        // When ChatId.isGroup holds for onlyTwo, the user id is the chatId; otherwise it is the
        // peer's targetUid.
        return UserInfo(uid = if (ChatId.isGroup(onlyTwo)) chatId else targetUid,
            userName = this.name,
            avatarInfo = this.avatarInfo,
            avatar = avatar)

    }

    /**
     * Renamed on the JVM because the isMute property getter would clash with this method. Elvis
     * binds tighter than ==, so a null isMute counts as 0 and yields false.
     */
    @JvmName("isMuteValue") //与isMute属性的getter同名
    fun isMute() = isMute ?: 0 == 1

    /**
     * Hashes chatId only, matching equals, so sets and maps hold one entry per chatId whatever the
     * other fields hold.
     */
    override fun hashCode(): Int {
        return chatId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (other !is IMConversationInfo) return false
        if (other.chatId == this.chatId) return true
        return false
    }
}
