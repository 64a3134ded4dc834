package com.im.sdk.view.vo

import android.os.Parcelable
import com.im.common.oss.bucket.vo.FileVo
import kotlinx.parcelize.Parcelize

/**
 * 会话列表的一项（由IMConversationInfo.transform生成）
 */
@Parcelize
class IMConversationVo(
    var uid: String = "",
    var name: String = "",
    var type: Int? = 1,//1 普通 2 系统
    var dateUpdated: Long = 0,//会话时间
    var topTimeStamp: Long = 0,//置顶时间，0为未置顶
    var avatar: FileVo? = null,
    var avatarUrl: String? = null,//头像缩略图本地路径
    var content: String? = "",
    var messageStatus: Int? = null,//最新消息状态
    var chatId: String = "",
    var isMute: Boolean = false,
    var isMuteShow: Boolean? = false,
    var marker: String? = null,
    var subName: String? = null,
    var lastMid: String = "",
    var aChatId: String = "",
    var lastImMessage: IMMessageVo? = null,//最新消息
    var draftIMMessage: IMMessageVo? = null,//草稿消息
    var introduce: String = "",
    var existInGroup: Int? = 0,
    var originId: Long = 0,
    var initCount: Int = 0,
    var targetUid: String? = "",
    var onlyTwo: Int = 1,
    var unReadCount: Int? = 0,
    var groupName: String = "",
    var lastMessageContent: CharSequence? = null,//列表展示的最新消息文本
) : Parcelable
