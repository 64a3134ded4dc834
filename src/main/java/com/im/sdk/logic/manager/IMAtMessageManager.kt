/*
 * Builds display forms of @-mention messages, whose items are either type "u", holding a uid or
 * "@_all", or plain text. The forms are a colored span for chat bubbles, a plain string, an
 * editable span for the input box and per-message lists of mentioned users. Most builders follow
 * the same path. They collect the uids of "u" items, skipping "@_all" and empty values, and
 * resolve names in one lookup: through IMUserManager after a refresh when chatId is empty,
 * otherwise through IMGroupMemberManager. They then walk the items in order, falling back to the
 * raw uid for unknown users. It also classifies at-types, counts stored mentions and inserts a
 * chosen mention at the input cursor.
 */
package com.im.sdk.logic.manager

import android.text.SpannableStringBuilder
import android.util.Log

import androidx.appcompat.widget.AppCompatEditText

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.im.common.utils.ExpressionUtils
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.R
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.content.AtMessageContentItem
import com.im.sdk.logic.info.UserInfo
import com.im.sdk.logic.vo.IMAtMessageContentItemVo
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.util.at.IMAtWeiboIMAtMethod
import com.im.sdk.view.vo.IMAtUserVo

class IMAtMessageManager {

    companion object {

        // At我
        const val TYPE_AT_ME = 1

        // At所有人
        const val TYPE_AT_ALL = 2

        /**
         * Created on the first getInstance1 call, which checks it again under the companion lock,
         * and returned on every later call.
         */
        private var instance: IMAtMessageManager? = null
        fun getInstance1(): IMAtMessageManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = IMAtMessageManager()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Types 1, 2 and 3 all count as mentioning the current user, and isAtAll accepts only 2 and 3,
     * so every at-all type is also an at-me type; type 3 has no named constant.
     */
    fun isAtMe(atType: Int):Boolean{
        return atType == 1 || atType == 2 || atType == 3
    }

    fun isAtAll(atType: Int):Boolean {
        return atType == 2 || atType == 3
    }

    /**
     * 是否有艾特类型消息
     */
    suspend fun haveAt(chatId: String?, imContext: IMSDKContext): Boolean {
        // Counts this chat's messages with at-type 1, 2 or 3; a null count becomes 0, so the
        // result is true only when at least one is found.
        return (getIMDataBase(imContext.userDbQueue).messageDao()
            .queryAtMessagesByChatId(chatId, mutableListOf(1, 2, 3)) ?: 0) > 0
    }

    /**
     * 该消息被谁艾特了
     */
    suspend fun getAtMessageList(chatId: String?, atMessageItemVoList: List<IMAtMessageContentItemVo>?, imContext: IMSDKContext) :HashMap<String,List<UserInfo>>{
        // Uids from every vo are gathered first so names are resolved in one lookup, then the vos
        // are walked again to split the results per message id.
        val uids =ArrayList<String>()
        val items = ArrayList<AtMessageContentItem>()
        atMessageItemVoList?.forEach {
            items.addAll(it.items?:ArrayList())
        }
        items.filter { it.type == "u" }.forEach {
            val uid = it.value
            if (uid != "@_all" && !uid.isNullOrEmpty()) {
                uids.add(uid)
            }
        }

        // Null or empty chatId means single chat: the users are refreshed before the local map is
        // read. In a group, members with a null uid are keyed under "".
        val userInfoMap: Map<String, UserInfo> = if (chatId.isNullOrEmpty()) {
            // 单聊
            IMUserManager.refreshUserList(uids.toMutableList(), imContext)
            IMUserManager.getLocalUserMap(uids, imContext)
        } else {
            // 群聊
            IMGroupMemberManager.getInstance().getGroupMembersInfoConvertToUserInfo(chatId, uids.toMutableSet(),imContext)
                .associateBy { it.uid ?: "" }
        }
        val atMessageUserMap = HashMap<String,List<UserInfo>>()

        // Every vo's mid gets an entry, even an empty list, and uids without resolved info are
        // dropped: a message mentioning a and b where only a is known maps to [a]. A repeated mid
        // keeps the later vo's list.
        atMessageItemVoList?.forEach {
            val userList = ArrayList<UserInfo>()
            it.items?.filter { it.type == "u" }?.forEach {
                val uid = it.value
                if (uid != "@_all" && !uid.isNullOrEmpty()) {
                    val userInfo=userInfoMap[uid]
                    if(userInfo != null){
                        userList.add(userInfo)
                    }
                }
            }
            atMessageUserMap[it.mid] = userList
        }
        return atMessageUserMap
    }

    /**
     * @信息数据
     */
    suspend fun getAtMessageMap(atMessageMap: Map<String, IMAtMessageContentItemVo>?, imContext: IMSDKContext) :HashMap<String,List<UserInfo>>{
        val atMessageUserMap = HashMap<String,List<UserInfo>>()
        if(atMessageMap==null){
            return atMessageUserMap
        }
        // Each key is used as the chatId for its own vo, so names resolve per chat; results are
        // merged by mid, and a later chat overwrites an earlier entry for the same mid.
        for(chatId in atMessageMap.keys){
            val itemVo = atMessageMap[chatId]
            if(itemVo!=null){
                val map = getAtMessageList(chatId, mutableListOf(itemVo), imContext)
                for(mid in map.keys){
                    map[mid]?.let {
                        atMessageUserMap[mid] = it
                    }
                }
            }
        }
        return atMessageUserMap
    }



    /**
     * At消息

     * @param chatId 会话id
     * @param items At消息数据
     * @param isOutMessage 是否是我发送的信息
     * @param imContext 实例上下文
     * @param uidTextColor 艾特符号和名字颜色
     * @param textColor 普通文字颜色
     */
    suspend fun getAtMessage(
        chatId: String?,
        items: List<AtMessageContentItem>?,
        isOutMessage: Boolean,
        imContext: IMSDKContext,
        uidTextColor: Int? = null,
        textColor: Int? = null
    ): SpannableStringBuilder {
        // Explicit colors win; otherwise the theme picks sent or received colors from
        // isOutMessage.
        val atColor = uidTextColor ?: if (isOutMessage) {
            IMThemeUtils.getInstance1().getColorModel().chatMyAtTextColor
        } else {
            IMThemeUtils.getInstance1().getColorModel().chatReceiveAtTextColor
        }
        val textColor = textColor ?: if (isOutMessage) {
            IMThemeUtils.getInstance1().getColorModel().chatDetailMeTextColor
        } else {
            IMThemeUtils.getInstance1().getColorModel().chatDetailReceiveTextColor
        }

        val uids = ArrayList<String>()

        items?.filter { it.type == "u" }?.forEach {
            val uid = it.value
            if (uid != "@_all" && !uid.isNullOrEmpty()) {
                uids.add(uid)
            }
        }
        val userInfos: Map<String, UserInfo> = if (chatId.isNullOrEmpty()) {
            // 单聊
            IMUserManager.refreshUserList(uids.toMutableList(), imContext)
            IMUserManager.getLocalUserMap(uids, imContext)
        } else {
            // 群聊
            IMGroupMemberManager.getInstance().getGroupMembersInfoConvertToUserInfo(chatId, uids.toMutableSet(),imContext)
                .associateBy { it.uid ?: "" }
        }
        // A mention renders as a 1dp gap, another 1dp gap, "@", a 1dp gap, the name, then a 5dp
        // gap. Each setForegroundColor colors only the text appended just before it.
        var span = SpanUtils()
        items.orEmpty().forEach {
            if (it.type == "u") {
                span = span.appendSpace(1f.dpToPx())
                if (it.value == "@_all") {
                    span = span.appendSpace(1f.dpToPx())
                        .append("@")
                        .setForegroundColor(atColor)
                        .appendSpace(1f.dpToPx())
                        .append(StringUtils.getString(R.string.string_all_at))
                        .setForegroundColor(atColor)
                } else {
                    val userInfo = userInfos[it.value]
                    // A missing user or a null showName falls back to the uid, and a null uid
                    // appends "".
                    val nickName = userInfo?.showName ?: it.value
                    span = span.appendSpace(1f.dpToPx())
                        .append("@")
                        .setForegroundColor(atColor)
                        .appendSpace(1f.dpToPx())
                        .append(nickName ?: "")
                        .setForegroundColor(atColor)
                }
                span = span.appendSpace(5f.dpToPx())
            } else {
                span = span.append(it.value ?: "")
                    .setForegroundColor(textColor)
            }

        }
        return span.create()

    }


    /**
     * 获取统一的At文本

     * @param chatId 会话id
     * @param items At消息数据
     * @param atUserList 用户信息List，找不到对应用户时显示uid
     */
    fun getTextAtMessage(chatId: String?, items: List<AtMessageContentItem>?, atUserList: List<UserInfo>? = ArrayList()): String {
        Log.e("TAG", "getTextAtMessage: ${chatId}" )
        val uids = ArrayList<String>()
        items?.filter { it.type == "u" }?.forEach {
            val uid = it.value
            if (uid != "@_all" && !uid.isNullOrEmpty()) {
                uids.add(uid)
            }
        }
        // Names come only from atUserList, with no lookup, which is why this method is not
        // suspend; users with a null uid are keyed under null.
        val userInfos = atUserList?.associateBy { it.uid }
        //获取昵称直接从接口列表中获取
        var contentItems = ""
        items.orEmpty().forEach {
            if (it.type == "u") {
                if (it.value == "@_all") {
                    // Each mention is wrapped in a leading and a trailing space: text "hi",
                    // unknown uid "42", then text "!" gives "hi @42 !".
                    contentItems = contentItems + " @" +  StringUtils.getString(R.string.string_all_at) + " "
                } else {
                    val uid = it.value ?: ""
                    val nickName = userInfos?.get(uid)?.showName ?: uid
                    // A blank showName also falls back to the uid.
                    val atName = nickName.ifBlank { uid }
                    contentItems = "$contentItems @$atName "
                }
            } else {
                contentItems += it.value ?: ""
            }
        }
        return contentItems
    }

    /**
     * At编辑消息

     * @param chatId 会话id
     * @param items At消息数据
     * @param imContext 实例上下文
     */
    suspend fun getAtEditMessage(chatId: String?, items: List<AtMessageContentItem>?, imContext: IMSDKContext) : CharSequence {

        val uids = ArrayList<String>()
        items?.filter { it.type == "u" }?.forEach {
            val uid = it.value
            if (uid != "@_all" && !uid.isNullOrEmpty()) {
                uids.add(uid)
            }
        }
        val userInfos: Map<String, UserInfo> = if (chatId.isNullOrEmpty()) {
            // 单聊
            IMUserManager.refreshUserList(uids.toMutableList(), imContext)
            IMUserManager.getLocalUserMap(uids, imContext)
        } else {
            // 群聊
            IMGroupMemberManager.getInstance().getGroupMembersInfoConvertToUserInfo(chatId, uids.toMutableSet(),imContext)
                .associateBy { it.uid ?: "" }
        }
        // Mentions become spans from newSpannable, with "@_all" passed as the uid of its
        // IMAtUserVo. Text items pass through createEmoji with a 16dp by 16dp size, so the result
        // can be placed back into the input box.
        val atAtMethod = IMAtWeiboIMAtMethod()
        var span = SpannableStringBuilder("")
        items.orEmpty().forEach {
            if (it.type == "u") {
                if (it.value == "@_all") {
                    val imAtUserVo =
                        IMAtUserVo("@_all", StringUtils.getString(R.string.string_all_at))

                    span.append(atAtMethod.newSpannable(imAtUserVo))
                } else {
                    val userInfo = userInfos[it.value]
                    val nickName = userInfo?.showName ?: it.value
                    span.append(atAtMethod.newSpannable(IMAtUserVo(it.value, nickName)))
                }
            } else {
                val emojiSpannable = ExpressionUtils.getInstance()
                    .createEmoji(SpannableStringBuilder(it.value), 16f.dpToPx(), 16f.dpToPx())
                span.append(
                    emojiSpannable
                )
            }
        }
        return span

    }

    /**
     * @描述: 发送@落地事件
     */
    fun addAtUser(
        userVo: IMAtUserVo,
        chatEdit: AppCompatEditText,
        atAtMethod: IMAtWeiboIMAtMethod
    ) {
        // Acts only when the editable is a SpannableStringBuilder. selection is the index just
        // before the cursor; at cursor 0 it is -1 and getOrNull returns null.
        val inputText = chatEdit.text
        if (inputText is SpannableStringBuilder) {
            //只有直接点选底部的@才会拦截隐藏@
            val selection = chatEdit.selectionEnd - 1
            var lastPoint: Char? = inputText.getOrNull(selection)
            val spannable = atAtMethod.newSpannable(userVo)

            //点选底部的@头像 判断光标是否在末尾
            if (lastPoint == null || lastPoint != '@') {
                inputText.insert(selection + 1, spannable)
            } else {
                //隐藏输入框的@
                inputText.delete(selection , selection + 1)
                // With text "@" and the cursor at 1, the delete empties the text, the span goes in
                // at 0, and the early return leaves the cursor as it is.
                val newLastIndex = if (inputText.lastIndex == -1) 0 else chatEdit.selectionEnd
                //判断是否前面是空内容
                when {
                    inputText.lastIndex == -1 -> {
                        inputText.insert(newLastIndex, spannable)
                        return
                    }
                    // For "ab@" with the cursor at 3, selection 2 equals the new length 2, so the
                    // span goes at the editor's current selectionEnd. For "ab@cd" with the cursor
                    // at 3, the text becomes "abcd" and the span goes at 2, where the '@' was.
                    selection == inputText.lastIndex + 1 -> inputText.insert(newLastIndex, spannable)
                    else -> inputText.insert(selection, spannable)
                }
            }

            // The cursor moves to the end of the text, wherever the mention was inserted.
            chatEdit.setSelection(inputText.length)
        }
    }
}
