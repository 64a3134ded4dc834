/*
 * Image view that builds its background from the current theme once, at construction. Its icon
 * switches between the theme's last-browse and new-message drawables. It also carries an optional
 * message id that callers store and read back.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils

/**
 * 未读标记按钮：回到上次浏览的位置 / 查看新消息
 */
class IMSeeMarkImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 上次浏览到的消息id
    private var noSeeMessageId: Long? = null

    init {
        // Theme colours are read only here, so a later theme change does not repaint this
        // background. The icons are fetched on each call and do follow the current theme.
        val colorModel = IMThemeUtils.getInstance().colorModel
        background = DrawableUtils.drawableChatSeeMarkBg(
            colorModel.chatDetailNewMessageBgColor,
            colorModel.chatDetailNewMessageFrameColor
        )
    }

    fun getNoSeeMessageId(): Long? = noSeeMessageId

    fun setNoSeeMessageId(messageId: Long?) {
        noSeeMessageId = messageId
    }

    /** 显示“上次浏览”图标 */
    fun seeHistoryMessage() {
        setImageDrawable(IMThemeUtils.getInstance().colorModel.chatDetailLastBrowseIcon)
    }

    /** 显示“新消息”图标 */
    fun seeNewMessage() {
        setImageDrawable(IMThemeUtils.getInstance().colorModel.chatDetailNewMessageIcon)
    }
}
