/*
 * Draws one row of the conversation list. setConversation first stores the SDK context, OSS, UI
 * setting, delegate and chat id on the view. It then fills the name, avatar, time, pin and mute
 * icons, unread badge, subtitle, marker image and last-message status. Last, it launches a block
 * on Dispatchers.IO in the context's lifecycleScope to work on the message text: the draft block
 * when a draft exists, otherwise the last-message block. setMarker, which setConversation calls,
 * loads its image with the OSS and context stored by the latest setConversation. getAttMessage
 * builds message text that carries a red prefix when the current user is mentioned.
 */
package com.im.sdk.view.conversation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.Gson
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.ViewImConversationStatusBinding
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.image.IMImageView
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 会话列表的一项：头像、名称、副标题、标注、时间、最新消息（或草稿）、未读数、置顶和免打扰标记
 */
open class IMItemConversationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    internal var mChatId: String? = null
    internal var imDelegate: IMSdk.IMDelegate? = null
    internal var imUiSetting: IMUiSetting? = null
    /**
     * Used by setMarker, which is public: it reuses the values from the most recent
     * setConversation, and they are null before the first call.
     */
    private var mOSS: OSS? = null
    private var mImContext: IMSdk.IMSDKContext? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_im_item_conversation, this, true)
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so these lookups depend on
     * the init block above having inflated the layout first. If a lookup moves above init,
     * findViewById returns null and the non-null property fails.
     */
    private val ivAvatar: IMImageView = findViewById(R.id.ivConversationAvatar)
    private val ivMarker: IMImageView = findViewById(R.id.ivConversationMarker)
    private val ivTop: AppCompatImageView = findViewById(R.id.ivConversationTop)
    private val ivMute: AppCompatImageView = findViewById(R.id.ivConversationMute)
    private val tvName: AppCompatTextView = findViewById(R.id.tvConversationName)
    private val tvSubName: AppCompatTextView = findViewById(R.id.tvConversationSubName)
    private val tvTime: AppCompatTextView = findViewById(R.id.tvConversationTime)
    private val tvMessage: AppCompatTextView = findViewById(R.id.tvConversationMessage)
    /**
     * The status icon and the unread badge are reached through this binding, which is inflated
     * with the status container as its parent.
     */
    private val mStatus = ViewImConversationStatusBinding.inflate(LayoutInflater.from(context), findViewById(R.id.llConversationStatus))

    fun setConversation(
        vo: IMConversationVo,
        imContext: IMSdk.IMSDKContext,
        oss: OSS?,
        imUiSetting: IMUiSetting?,
        imDelegate: IMSdk.IMDelegate?
    ) {
        mChatId = vo.chatId
        mImContext = imContext
        mOSS = oss
        this.imUiSetting = imUiSetting
        this.imDelegate = imDelegate
        val colorModel = IMThemeUtils.getInstance().colorModel
        // Rows are recycled, so every visual property is set on each bind to clear what the
        // previous item left behind.
        setBackgroundColor(Color.TRANSPARENT)
        tvName.text = vo.name
        tvName.setTextColor(colorModel.listNicknameTextColor)
        tvMessage.setTextColor(colorModel.listContentTextColor)
        tvTime.setTextColor(colorModel.listTimeTextColor)
        ivAvatar.strokeColor = ColorStateList.valueOf(colorModel.listAvatarBorderBgColor)
        // A missing avatar size becomes 0 for originSize, while defaultStrategy receives the
        // nullable values as they are. The uid is passed as the resource id, and the oval
        // placeholder is shown on error.
        ivAvatar.load(vo.avatarUrl)
            .setResourcesId(vo.uid)
            .originSize(vo.avatar?.width ?: 0, vo.avatar?.height ?: 0)
            .errorHolder(R.drawable.im_layer_placeholder_oval)
            .defaultStrategy(vo.avatar?.bucketId, vo.avatar?.width, vo.avatar?.height)
            .showImage(oss, imContext, imUiSetting)
        // A dateUpdated of 0 hides the time label. Any other value is formatted, and the label is
        // shown again because a recycled row may have hidden it.
        if (vo.dateUpdated == 0L) tvTime.gone() else {
            tvTime.text = IMChatTime.getConversationTimeSpanString(vo.dateUpdated)
            tvTime.visible()
        }
        // Any positive topTimeStamp counts as pinned.
        setTop(vo.topTimeStamp > 0)
        // A null unread count is treated as 0, which hides the badge.
        setMute(vo.isMute, vo.unReadCount ?: 0)
        setSubName(vo.subName)
        setMarker(vo.marker)
        // The status icon is updated only when a last message exists. The second argument is true
        // when ChatId.isGroup(vo.onlyTwo) is false.
        vo.lastImMessage?.let { mStatus.ivConversationStatus.showMessageStatusConversation(it.status, !ChatId.isGroup(vo.onlyTwo)) }
        // The last message content is shown right away, before the background block below runs.
        setMessageText(vo.lastMessageContent)
        val draft = vo.draftIMMessage
        // A non-null draft takes precedence over the last message. The last-message block is built
        // even when lastImMessage is null.
        val block: suspend (kotlinx.coroutines.CoroutineScope) -> Unit = if (draft != null) {
            IMItemConversationViewSetDraftMessageContentClosure(false, this, draft, imContext, draft.messageBody, vo)
        } else {
            IMItemConversationViewSetMessageContentClosure(false, this, vo.lastImMessage, imContext, vo, vo.lastImMessage?.messageBody)
        }
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) { block(this) }
    }

    fun setTop(isTop: Boolean) {
        if (isTop) ivTop.visible() else ivTop.gone()
    }

    // 免打扰：显示标记，未读数用静音颜色
    fun setMute(isMute: Boolean, unReadCount: Int) {
        val colorModel = IMThemeUtils.getInstance().colorModel
        if (isMute) ivMute.visible() else ivMute.gone()
        val tvUnread = mStatus.tvConversationUnReadCount
        // A count of zero or less hides the badge and returns before any colours are applied.
        if (unReadCount <= 0) {
            tvUnread.gone()
            return
        }
        tvUnread.visible()
        // Counts above 99 are capped: 150 shows "99+", while 99 shows "99".
        tvUnread.text = if (unReadCount > 99) "99+" else unReadCount.toString()
        // The mute flag picks both the text colour and the background tint, so a muted chat's
        // badge uses the mute pair.
        tvUnread.setTextColor(if (isMute) colorModel.listUnreadMessageMuteTextColor else colorModel.listUnreadMessageNormalTextColor)
        tvUnread.backgroundTintList = ColorStateList.valueOf(if (isMute) colorModel.listUnreadMessageMuteBgColor else colorModel.listUnreadMessageNormalBgColor)
    }

    fun setSubName(subName: String?) {
        tvSubName.text = subName
        // Null and empty both hide the subtitle. The text is still assigned first, which clears
        // any old value.
        if (subName.isNullOrEmpty()) tvSubName.gone() else tvSubName.visible()
    }

    /**
     * The marker is a JSON string parsed into a FileVo. A null or empty marker hides the icon and
     * loads nothing.
     */
    fun setMarker(marker: String?) {
        if (marker.isNullOrEmpty()) {
            ivMarker.gone()
            return
        }
        ivMarker.visible()
        // If parsing fails, avatar becomes null. The image is then still requested, with null path
        // parts and zero sizes.
        val avatar = try {
            Gson().fromJson(marker, FileVo::class.java)
        } catch (e: Exception) {
            null
        }
        ivMarker.load(AvatarThumb.getAvatarLocalPath(avatar?.text, avatar?.fileType))
            .originSize(avatar?.width ?: 0, avatar?.height ?: 0)
            .defaultStrategy(avatar?.bucketId, avatar?.width, avatar?.height)
            .showImage(mOSS, mImContext)
    }

    fun setMessageText(text: CharSequence?) {
        // Null becomes an empty string so a recycled row does not keep the previous item's text.
        tvMessage.text = text ?: ""
    }

    /**
     * @消息：@了我或@所有人时，前面加上[有人@我]
     */
    internal suspend fun getAttMessage(message: IMMessageVo, imContext: IMSdk.IMSDKContext): CharSequence? {
        // The text is messageBody, or, when that is null, the @ items' values joined with nothing
        // between them (null values count as empty). For example, items "hi " and "u1" give "hi
        // u1".
        val items = message.imAtMessageContent?.items
        val text = message.messageBody ?: items?.joinToString("") { it.value.orEmpty() }
        val me = getShareUserId(imContext)
        // A mention counts only when someone else sent the message and an AT_TYPE_USER item holds
        // the current user's id or "@_all". Null items give false through the == true comparison.
        val atMe = message.uid != me && items?.any {
            it.type == IMAtMessageContent.AT_TYPE_USER && (it.value == me || it.value == "@_all")
        } == true
        if (!atMe) return text
        // The prefix is the bracketed string_at_me text in red, followed by the text, or by
        // nothing when the text is null.
        return SpanUtils().append("[${context.getString(R.string.string_at_me)}]")
            .setForegroundColor(Color.RED).create().append(text ?: "")
    }
}
