/*
 * Binds one card-style chat message into a list row and keeps it current. The full onBind fills
 * every view from the message: a themed card frame, an icon loaded from the file cache directory,
 * the rich text, one to three option buttons, the time label and, for outgoing messages, the
 * sending status. It also stores the message in the shared messageVo field. The payload onBind
 * applies partial updates from a Bundle, and only when that stored message has the same mid. The
 * time and status helpers read messageVo, so a full bind must run before either update path.
 */
package com.im.sdk.view.message.cellview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.im.common.oss.OSS
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMTemplateManager
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.image.IMImageView
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMessageVo

/**
 * Row holder for card messages. The constructor arguments go straight to IMMessageCellView, and
 * onUpdateCardMessageContentDelegate is told of the card text on every full bind.
 */
class IMCardMessageCellView(
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting(),
    onUpdateCardMessageContentDelegate: ChatView.OnUpdateCardMessageContentDelegate? = null
) : IMMessageCellView(
    view,
    oss,
    imContext,
    delegate,
    userDelegate,
    uiSetting,
    onUpdateCardMessageContentDelegate
) {


    //时间
    private var tvMessageTime: AppCompatTextView? = null

    //消息发送状态
    private var messageSendingView: IMMessageSendingView? = null

    //卡片
    private var layoutCard: View? = null

    //卡片头部图片
    private var ivCard: IMImageView? = null

    //卡片文本内容
    private var tvCardContent: AppCompatTextView? = null

    //头部分割线
    private var lineCard: View? = null

    //按钮容器
    private var layoutButtons: LinearLayoutCompat? = null
    /**
     * Up to three option buttons fill from the card's button list by position. Any buttons past
     * the third are never shown.
     */
    private var button1: AppCompatTextView? = null
    private var button2: AppCompatTextView? = null
    private var button3: AppCompatTextView? = null

    /**
     * divider1 separates buttons one and two, and divider2 separates two and three. Each is shown
     * only when the button after it is shown.
     */
    private var divider1: View? = null
    private var divider2: View? = null


    /**
     * The view lookups run once per holder and are reused on every bind. Any id missing from the
     * row layout leaves its field null, and the ?. calls then skip that view.
     */
    init {
        this.layoutCard = itemView.findViewById(R.id.layoutContent)
        this.tvMessageTime = itemView.findViewById(R.id.messageTimeTv)
        this.messageSendingView = itemView.findViewById(R.id.messageStatusImg)
        this.ivCard = itemView.findViewById(R.id.ivCard)
        this.tvCardContent = itemView.findViewById(R.id.tvCardContent)
        this.lineCard = itemView.findViewById(R.id.lineCard)
        this.layoutButtons = itemView.findViewById(R.id.layoutButton)
        this.button1 = itemView.findViewById(R.id.btn1)
        this.button2 = itemView.findViewById(R.id.btn2)
        this.button3 = itemView.findViewById(R.id.btn3)
        this.divider1 = itemView.findViewById(R.id.divider1)
        this.divider2 = itemView.findViewById(R.id.divider2)
    }

    /**
     * Read once when the holder is built. Icon URLs are formed by putting the remote object id
     * straight after this string, with no separator added.
     */
    val dir: String = FileCacheServerImpl.INSTANCE.getFileCacheDirectory()
    override fun onBind(
        message: IMMessageVo,
        position: Int
    ) {
        // The parent bind runs first, so the padding and background changes below override
        // whatever it sets on the container.
        super.onBind(message, position)
        // The card text, or an empty string when absent, is serialized with Gson and passed with
        // the message's amid to the delegate on each full bind.
        val text = GsonUtils.toJson(message.cardMessage?.text ?: "")
        onUpdateCardMessageContentDelegate?.onUpdateCardMessageContent(message.amid, text)
        // Stored before the helpers below, because setSendTime and the payload path read this
        // field rather than the argument.
        messageVo = message
        if (message.isOutMessage) {
            // Both directions clear the container padding, and the transparent background below
            // lets the card's own frame be the only visible bubble.
            messageContainerView?.setPadding(0, 0, 0, 0)
        } else {
            messageContainerView?.setPadding(0, 0, 0, 0)
        }

        messageContainerView?.setMessageBackgroundColor(Color.TRANSPARENT)
        // 卡片背景颜色
        val cardBgColor =
            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardBgColor
        // 卡片描边颜色
        val cardOutColor =
            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardFrameColor
        // The card frame is built from the theme's fill and stroke colors on every bind, so a
        // theme change shows up when the row is next bound.
        layoutCard?.background = DrawableUtils.bgCardMessageOutLine(cardBgColor, cardOutColor)

        // 分割线颜色
        val cardLineColor =
            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardLineColor
        // Both dividers take the line color now, even if showButtonStatus later hides them.
        divider1?.setBackgroundColor(cardLineColor)
        divider2?.setBackgroundColor(cardLineColor)

        // 时间颜色
        val cardTimeColor = IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardTimeColor
        tvMessageTime?.setTextColor(cardTimeColor)

        val debounceTime: Long = 400
        // Tap handling is delegated to a closure object that receives this holder and a 400 ms
        // window value.
        layoutCard?.setOnClickListener(IMCardMessageCellViewOnBindInlinedClickDefaultClosure(debounceTime, this))
        // A long press reports the item at the holder's current layoutPosition with the flag true.
        // Returning true consumes the gesture, so a click is not also delivered.
        layoutCard?.setOnLongClickListener { v: View?->
            onItemViewClick(v, layoutPosition, getItem(layoutPosition), true)
            true
        }

        // With no icon nothing is loaded, and ivCard keeps whatever the previous bind put there.
        // Example: remoteObjectId "a1" gives the cache directory path followed directly by "a1". A
        // missing width or height is passed as 0, and a missing mid as an empty resource id.
        message.cardMessage?.icon?.let {
            val iconOss = dir + it.remoteObjectId
            ivCard?.load(iconOss)
                ?.setResourcesId(message.mid ?: "")
                ?.originSize(it.width ?: 0, it.height ?: 0)
                ?.errorHolder(R.drawable.im_layer_placeholder_oval)
                ?.defaultStrategy(it.bucketId, it.width, it.height)
                ?.showImage(mOSS, imContext)
        }
        tvCardContent?.text = message.cardMessageSpannable

        // Buttons are laid out first, then the time label, then the status indicator. Time and
        // status depend on messageVo having been set above.
        showButtonStatus(message)
        val timeValue = messageVo?.createTime ?: 0L
        setSendTime(timeValue)

        val single = ChatId.isSingle(message.onlyTwo)
        setMessageStatus(message.status, single, messageVo)
    }

    /**
     * 显示按钮状态 是否禁用 按钮样式
     */
    private fun showButtonStatus(message: IMMessageVo?) {
        // A null message returns without touching any view, so the row keeps its previous button
        // state.
        if (message == null) {
            return
        }
        val buttons = message.cardMessage?.buttons
        // Both a null list and an empty list hide the header separator and the whole button row.
        // The individual buttons inside keep their last state.
        if (buttons.isNullOrEmpty()) {
            lineCard?.let { it.gone() }
            layoutButtons?.let { it.gone() }
            return
        }
        lineCard?.let { it.visible() }
        layoutButtons?.let { it.visible() }

        // The enable flags come from the message's deleteStatus and are read by button index. The
        // list must hold an entry for each button shown here, up to three.
        val enableLists = IMTemplateManager.getInstance1().isButtonEnable(message.deleteStatus)
        // Each count sets the text, enabled flag and color of its buttons, then hides the unused
        // ones. Case 1 hides both dividers and buttons two and three. Case 2 shows divider1 and
        // hides divider2 and button three. Three or more shows everything.
        when (buttons.size) {
            1 -> {
                button1?.let { it.visible() }
                button1?.text = buttons[0].txt

                val enable0: Boolean = enableLists[0]
                button1?.isEnabled = enable0

                // A button's own color string is used when present, chosen by its enabled state.
                // Otherwise the theme's option color is used. Example: enabled with enableColor
                // "#FF0000" gives red, and disabled with a null disableColor gives the theme
                // disable color.
                val hexColor = if (enable0) buttons[0].enableColor else buttons[0].disableColor
                if (hexColor != null && button1 != null) {
                    button1?.setTextColor(ColorUtils.string2Int(hexColor))
                } else {
                    if (enable0) {
                        button1?.setTextColor(
                            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionClickColor
                        )
                    } else {
                        button1?.let {
                            it.setTextColor(
                                IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionDisableColor
                            )
                        }
                    }
                }
                divider1?.let { it.gone() }
                divider2?.let { it.gone() }
                button2?.let { it.gone() }
                button3?.let { it.gone() }
            }

            // This branch repeats the single-button setup for button1, then applies the same color
            // rules to the second entry on button2.
            2 -> {
                button1?.let { it.visible() }
                button1?.text = buttons[0].txt

                val enable0: Boolean = enableLists[0]
                button1?.isEnabled = enable0

                val hexColor = if (enable0) buttons[0].enableColor else buttons[0].disableColor
                if (hexColor != null && button1 != null) {
                    button1?.setTextColor(ColorUtils.string2Int(hexColor))
                } else {
                    if (enable0) {
                        button1?.setTextColor(
                            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionClickColor
                        )
                    } else {
                        button1?.let {
                            it.setTextColor(
                                IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionDisableColor
                            )
                        }
                    }
                }
                divider1?.let { it.visible() }
                button2?.let { it.visible() }
                button2?.text = buttons[1].txt

                val enable1 = enableLists[1]
                button2?.isEnabled = enable1

                val hexColor1 = if (enable1) buttons[1].enableColor else buttons[1].disableColor
                if (hexColor1 != null && button2 != null) {
                    button2?.setTextColor(ColorUtils.string2Int(hexColor1))
                } else {
                    if (enable1) {
                        button2?.setTextColor(
                            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionClickColor
                        )
                    } else {
                        button2?.let {
                            it.setTextColor(
                                IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionDisableColor
                            )
                        }
                    }
                }
                divider2?.let { it.gone() }
                button3?.let { it.gone() }
            }

            else -> {
                button1?.let { it.visible() }
                button1?.text = buttons[0].txt

                val enable0: Boolean = enableLists[0]
                button1?.isEnabled = enable0

                val hexColor = if (enable0) buttons[0].enableColor else buttons[0].disableColor
                if (hexColor != null && button1 != null) {
                    button1?.setTextColor(ColorUtils.string2Int(hexColor))
                } else {
                    if (enable0) {
                        button1?.setTextColor(
                            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionClickColor
                        )
                    } else {
                        button1?.let {
                            it.setTextColor(
                                IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionDisableColor
                            )
                        }
                    }
                }
                divider1?.let { it.visible() }
                button2?.let { it.visible() }
                button2?.text = buttons[1].txt

                val enable1 = enableLists[1]
                button2?.isEnabled = enable1

                val hexColor1 = if (enable1) buttons[1].enableColor else buttons[1].disableColor
                if (hexColor1 != null && button2 != null) {
                    button2?.setTextColor(ColorUtils.string2Int(hexColor1))
                } else {
                    if (enable1) {
                        button2?.setTextColor(
                            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionClickColor
                        )
                    } else {
                        button2?.let {
                            it.setTextColor(
                                IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionDisableColor
                            )
                        }
                    }
                }
                divider2?.let { it.visible() }
                button3?.let { it.visible() }

                button3?.text = buttons[2].txt

                val enable2 = enableLists[2]
                button3?.isEnabled = enable2

                val hexColor2 = if (enable2) buttons[2].enableColor else buttons[2].disableColor
                if (hexColor2 != null && button3 != null) {
                    button3?.setTextColor(ColorUtils.string2Int(hexColor2))
                } else {
                    if (enable2) {
                        button3?.setTextColor(
                            IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionClickColor
                        )
                    } else {
                        button3?.let {
                            it.setTextColor(
                                IMThemeUtils.getInstance1().colorModel.chatDetailHorizontalCardOptionDisableColor
                            )
                        }
                    }
                }

            }
        }

    }

    /**
     * Only outgoing messages show the sending indicator, and it is drawn with the given status and
     * single-chat flag. Incoming messages hide it.
     */
    private fun setMessageStatus(
        status: Int,
        isSingle: Boolean,
        messageVo: IMMessageVo?
    ) {
        if (messageVo?.isOutMessage == true) {
            messageSendingView?.let { it.visible() }
            messageSendingView?.showMessageStatus(status, isSingle)
        } else {
            messageSendingView?.let {
                it.gone()
            }
        }
    }

    /**
     * The given time is written into messageVo.createTime first. Outgoing messages then display
     * that value, while incoming ones display their own sendTime, with 0 used when it is null. The
     * text is formatted together with the message's displayTime.
     */
    private fun setSendTime(sendTime: Long) {
        messageVo?.createTime = sendTime
        val chatTimeMillis =
            (if (messageVo?.isOutMessage == true) messageVo?.createTime else messageVo?.sendTime)
                ?: 0L
        val timeSpanString: String =
            IMChatTime.getChatTimeSpanString(chatTimeMillis, messageVo?.displayTime)
        tvMessageTime?.text = timeSpanString
    }

    /**
     * The new card and spannable are copied into the bound message, so a later partial bind reads
     * the updated content.
     */
    private fun updateCardMessageContent(source: IMMessageVo) {
        tvCardContent?.text = source.cardMessageSpannable
        messageVo?.cardMessage = source.cardMessage
        messageVo?.cardMessageSpannable = source.cardMessageSpannable

    }

    /**
     * Handles partial refreshes. The parameter messageVo shadows the stored field, which is
     * reached through this.messageVo.
     */
    override fun onBind(
        messageVo: IMMessageVo,
        position: Int,
        payloads: List<Any?>
    ) {
        super.onBind(messageVo, position, payloads)
        // An empty payload list changes nothing beyond what the parent bind did.
        if (payloads.isEmpty()) {
            return
        }

        // Skips the update when the row is no longer showing the message the payload targets,
        // judged by mid against the last full bind.
        if (messageVo.mid != this.messageVo?.mid) {
            return
        }

        // Only the first payload is examined, and anything that is not a Bundle is ignored.
        val payload = payloads[0]
        if (payload !is Bundle) {
            return
        }
        val bundle = payload
        // Every key in the bundle is applied in iteration order. Unknown keys are ignored, so one
        // bundle can carry several updates at once.
        for (key in bundle.keySet()) {
            when (key) {
                "MessageStatus" -> {
                    val status = bundle.getInt("MessageStatus", 0)
                    val chatSingle = ChatId.isSingle(messageVo.onlyTwo)
                    // The indicator is redrawn here, and the parent's updateMessageStatus also
                    // receives the status.
                    setMessageStatus(status, chatSingle, messageVo)
                    updateMessageStatus(status)
                }

                "SendTime" -> {
                    // A missing value reads as 0, and setSendTime then stores 0 into createTime.
                    val time = bundle.getLong("SendTime", 0)
                    setSendTime(time)
                }
                "UpdateCardMessageContent" -> {
                    // 卡片内容更新
                    updateCardMessageContent(messageVo)
                }
                "MessageDelStatus" -> {
                    // The int is stored as the message's deleteStatus, and the buttons are
                    // re-evaluated so their enabled state and colors follow it.
                    val mid = bundle.getInt("MessageDelStatus", 0)
                    messageVo.deleteStatus = mid
                    showButtonStatus(messageVo)
                }
            }
        }

    }

}
