/*
 * Renders one text chat message inside a list cell: the body with an invisible trailing time
 * string, a time label, the send status for outgoing messages, an optional quoted message and an
 * optional translation. onBind does the full bind and stores the message in imMessage. The payload
 * overload then refreshes only the translation, status or time, and only while the same message id
 * is bound. The quote and translation sections sit in ViewStubs wrapped by Stub, so the hide paths
 * check isInflate before touching them. Quote and mention names are filled in by coroutines on
 * Dispatchers.IO, and a contact listener set up in init redraws the quote name when the quoted
 * author's record changes.
 */
package com.im.sdk.view.message.cellview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.spannable.movement.ClickableMovementMethod
import com.im.common.oss.OSS
import com.im.common.utils.ExpressionUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.dao.UserDBManager
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.AtMessageContentItem
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMAttachment
import com.im.sdk.logic.info.UserInfo
import com.im.sdk.view.ChatView
import com.im.sdk.view.base.IMLoadingView
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.convertText
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.hide
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds text-specific rendering to IMMessageCellView; vo, mediaPreviewDelegate and the base-class
 * arguments are kept or passed up unchanged. Almost every visual choice, including colors,
 * backgrounds, quote box style and time source, branches on message.isOutMessage.
 */
class IMTextContentMessageCellView(
    val view: View,
    val vo: IMConversationVo?,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    delegate: ChatView.ChatDelegate?,
    var mediaPreviewDelegate: ChatView.MediaPreviewDelegate? = null,
    userDelegate: IMSdk.IMDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
) :
    IMMessageCellView(
        view,
        oss,
        imContext,
        delegate,
        userDelegate,
        uiSetting
    ) {
    private val TAG = "TextContentMessageCellView"

    private var dp7: Int = 0

    /**
     * Quoted-message section, created from its ViewStub on demand; when no quote is shown it is
     * hidden, never inflated just to hide it.
     */
    private var stubQuoteMessage: Stub<LinearLayoutCompat>? =
        Stub(view.findViewById<ViewStub>(R.id.stubQuoteMessage))

    /**
     * Translation status row holding the loading view and the description text; translateMessage
     * hides it only once it has been inflated.
     */
    private var stubTranslateDes: Stub<LinearLayoutCompat>? =
        Stub(view.findViewById<ViewStub>(R.id.stubTranslateDes))

    /**
     * Divider shown between the original text and a finished translation, and hidden while the
     * translation is still loading.
     */
    private var stubTranslateLine: Stub<View>? =
        Stub(view.findViewById<ViewStub>(R.id.stubTranslateLine))

    /**
     * Holds the translated text; its text is cleared whenever translation is turned off, so a
     * recycled cell shows no stale translation.
     */
    private var stubTranslateContent: Stub<ConstraintLayout>? =
        Stub(view.findViewById<ViewStub>(R.id.stubTranslateContent))

    /**
     * Main message body; setContentText gives it span text and a ClickableMovementMethod so links
     * inside the spans can be tapped.
     */
    private var tvMessageContent: AppCompatTextView? = itemView.findViewById(R.id.im_message_text_content_tv)

    private var tvMessageTime: AppCompatTextView? = itemView.findViewById(R.id.messageTimeTv)

    private var layoutTextMessage: View? = itemView.findViewById<View>(R.id.layoutTextMessage)
    private var imMessageSendingView: IMMessageSendingView? = itemView.findViewById(R.id.imMessageStatusImg)

    /**
     * Message currently bound to this cell; the contact listener and setSendTime read and write
     * it, so it must be set before either runs.
     */
    internal var imMessage: IMMessageVo? = null

    init {
        messageContainerView?.setOnClickListener(
            IMTextContentMessageCellViewSpecialInlinedClickDefaultClosure(400L, this)
        )

        // The listener is registered once per cell instance, not once per bind, and is tied to the
        // context only when that context is a LifecycleOwner.
        var userDBManager = UserDBManager.getInstance()
        userDBManager.addUserEventCallback(context as? LifecycleOwner, object :
            IMUserEvent.ContactListener {
            // Reads imMessage when the event arrives, not when it is registered, so after
            // recycling it checks the quote of whatever message is bound now.
            override fun onUpdateContact(data: IMUserEvent.EventData?) {
                if (data == null) return
                val ids = data.uids
                // Returns early on a null event, a null or empty uid list, no bound message, or a
                // bound message without a quote.
                if (ids == null || ids.isEmpty()) return
                val imMessageVo = imMessage ?: return
                val imMessageVo1 = imMessageVo.quoteMessageVo?.imMessageVo
                imMessageVo1 ?: return
                val uid = imMessageVo1.uid
                // Only a change to the quoted message's author matters; for example, an event with
                // uids [a, b] redraws the name only when the quote's uid is a or b.
                if (ids.contains(uid)) {
                    val tvQuoteMessageName = stubQuoteMessage?.get()?.findViewById<AppCompatTextView>(
                        R.id.tvQuoteMessageName
                    )
                    showQuoteName(imMessageVo, imMessageVo1, tvQuoteMessageName)
                }
            }
        })
    }

    /**
     * Full bind: quote, padding, translation, colors and search highlight, body text, click
     * handling, time and send status, in that order. The time label is set after the body text,
     * and setSendTime relies on imMessage already being assigned above.
     */
    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        this.imMessage = message
        // A quote is drawn only when the quoted message object is present. Without one, a quote
        // box left visible from an earlier message in this recycled cell is hidden.
        if (message.quoteMessageVo?.imMessageVo != null) {
            this.imMessage?.quoteMessageVo = message.quoteMessageVo
            bindQuoteMessage(message)
        } else {
            if (stubQuoteMessage?.isInflate == true) {
                val layoutQuoteMessageView =
                    stubQuoteMessage?.get()?.findViewById<LinearLayoutCompat>(R.id.layoutQuoteMessage)
                layoutQuoteMessageView?.gone()
            }

        }

        if (message.isOutMessage) {
            messageContainerView?.setPadding(0, 0, dp7, 0)
        } else {
            messageContainerView?.setPadding(dp7, 0, 0, 0)
        }

        // Translation state is applied on every full bind, so a cell reused from a translated
        // message falls back to the hidden state when isTranslate is not true.
        translateMessage(message)
        if (!message.isOutMessage) {
            val colorNickName = ContextCompat.getColor(context, R.color.text_0D1324)
            val colorTextLink = ContextCompat.getColor(context, R.color.theme_color_blue)
            tvMessageContent?.setLinkTextColor(colorTextLink)
            tvMessageContent?.setTextColor(
                IMThemeUtils.getInstance().colorModel.chatDetailReceiveTextColor
            )
            messageContainerView?.setMessageBackgroundColor(
                IMThemeUtils.getInstance().colorModel.chatDetailReceiveTextBgColor
            )

            // A message reached from search gets a highlight background that fades out. Alpha runs
            // from 255 to 0 after a 1000 ms start delay and over 1000 ms, so it is fully opaque
            // for one second and gone after two.
            if (message.isSearchMessage) {
                layoutContent?.setBackground(
                    DrawableUtils.searchMessageDrawable(
                        IMThemeUtils.getInstance().colorModel.chaSearchLocationReceiveBg
                    )
                )
                layoutContent?.background?.setAlpha(255)
                // Any animator still running from an earlier bind is cleared first, so two fades
                // never drive the same background.
                clearAnimator()
                mAnimator = ObjectAnimator.ofInt(255, 0).apply {
                    // Each animation frame writes the current integer alpha straight into
                    // layoutContent's background drawable.
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        layoutContent?.background?.setAlpha(value)
                    }
                    addListener(
                        IMTextContentMessageCellViewOnBindInlinedDoOnEndClosure(
                            message,
                            this@IMTextContentMessageCellView
                        )
                    )
                    startDelay = 1000
                    duration = 1000
                }
                mAnimator?.start()
            } else {
                // Messages not found by search get a transparent background, which replaces any
                // highlight drawable left by a previous bind.
                layoutContent?.setBackgroundColor(getColor(R.color.transparent))
                layoutContent?.background?.setAlpha(1)
            }

            tvMessageTime?.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailReceiveTimeColor)
            // The outline drawable for the received bubble uses the theme's receive frame color;
            // the outgoing branch below uses the sender variant and the "Me" colors.
            val drawable = DrawableUtils.bgReceiveTextMessageOutLine(
                IMThemeUtils.getInstance().colorModel.chatDetailReceiveTextFrameColor
            )
            layoutTextMessage?.setBackground(drawable)
        } else {
            val colorNickName = ContextCompat.getColor(context, R.color.text_0D1324)
            val colorTextLink = ContextCompat.getColor(context, R.color.theme_color_blue)
            tvMessageContent?.setLinkTextColor(colorTextLink)
            tvMessageContent?.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailMeTextColor)
            messageContainerView?.setMessageBackgroundColor(
                IMThemeUtils.getInstance().colorModel.chatDetailMeTextBgColor
            )

            // Same fade as the incoming branch, but with the outgoing search color and a separate
            // end listener object.
            if (message.isSearchMessage) {
                layoutContent?.setBackground(
                    DrawableUtils.searchMessageDrawable(
                        IMThemeUtils.getInstance().colorModel.chaSearchLocationMyBg
                    )
                )
                layoutContent?.background?.setAlpha(255)
                clearAnimator()
                mAnimator = ObjectAnimator.ofInt(255, 0).apply {
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        layoutContent?.background?.setAlpha(value)
                    }
                    addListener(
                        IMTextContentMessageCellViewOnBindInlinedDoOnEndClosure2(
                            message,
                            this@IMTextContentMessageCellView
                        )
                    )
                    startDelay = 1000
                    duration = 1000
                }
                mAnimator?.start()
            } else {
                layoutContent?.setBackgroundColor(getColor(R.color.transparent))
                layoutContent?.background?.setAlpha(1)
            }

            tvMessageTime?.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailMeTimeColor)
            val drawable = DrawableUtils.bgSenderTextMessageOutLine(
                IMThemeUtils.getInstance().colorModel.chatDetailMeTextFrameColor
            )
            layoutTextMessage?.setBackground(drawable)
        }
        // Body text is built after the colors are set; setContentText returns without touching the
        // view when messageBody is null or empty.
        tvMessageContent?.let {
            setContentText(message, it)
        }

        // Plain taps on the body are cleared, while a long press is forwarded to onItemViewClick
        // with the container view, position, item and true. Returning true consumes the long
        // press.
        tvMessageContent?.setOnClickListener(null)
        tvMessageContent?.setOnLongClickListener {
            onItemViewClick(
                messageContainerView,
                layoutPosition,
                getItem(layoutPosition),
                true
            )
            true
        }

        setSendTime(message.createTime)
        // The single-chat flag comes from onlyTwo and is passed to the status view along with the
        // raw status.
        val single = ChatId.isSingle(message.onlyTwo)
        setMessageStatus(message.status, single, message)
    }

    /**
     * Switches between showing the translation and tearing down any inflated translation views.
     * The teardown also stops the loading animation so it does not keep running off screen.
     */
    private fun translateMessage(imMessage: IMMessageVo) {
        if (imMessage.isTranslate == true) {
            showMessageTranslate(imMessage)
        } else {
            if (stubTranslateDes?.isInflate == true) {
                val translateDesLayout = stubTranslateDes?.get()
                translateDesLayout?.gone()
                val translateLoading =
                    stubTranslateDes?.get()?.findViewById<IMLoadingView>(R.id.imTranslateLoading)
                translateLoading?.stop()
            }

            if (stubTranslateLine?.isInflate == true) {
                val translateLine =
                    stubTranslateLine?.get()?.findViewById<View>(R.id.translateLine)
                translateLine?.gone()
            }

            if (stubTranslateContent?.isInflate == true) {
                val translateView =
                    stubTranslateContent?.get()
                        ?.findViewById<ConstraintLayout>(R.id.translateView)
                translateView?.gone()
                val translateContent =
                    stubTranslateContent?.get()
                        ?.findViewById<AppCompatTextView>(R.id.translateContent)
                translateContent?.setText("")
            }
        }
    }

    /**
     * Partial bind for payload updates. Only the first payload is read, and it must be a Bundle;
     * each known key refreshes one part, and unknown keys are ignored.
     */
    override fun onBind(imMessage: IMMessageVo, position: Int, payloads: MutableList<Any>) {
        super.onBind(imMessage, position, payloads)
        if (payloads.isEmpty()) return
        Log.w(TAG, "onBind: payload================================");
        // Skips the update when the holder is already showing another message, for example after
        // recycling, so a late payload cannot overwrite it.
        if (imMessage.mid != this.imMessage?.mid) return
        val payload = payloads[0]
        if (payload !is Bundle) return
        for (key in payload.keySet()) {
            when (key) {
                "Translate" -> {
                    translateMessage(imMessage)
                }
                "MessageStatus" -> {
                    // A missing status key reads as 0. The status is passed both to the local
                    // status view and to the base class's updateMessageStatus.
                    val messageStatus = payload.getInt(key, 0)
                    val single = ChatId.isSingle(imMessage.onlyTwo)
                    setMessageStatus(messageStatus, single, imMessage)
                    updateMessageStatus(messageStatus)
                }
                "SendTime" -> {
                    // A missing time reads as 0L, which setSendTime then stores into
                    // imMessage.createTime.
                    val mSendTime = payload.getLong(key, 0L)
                    setSendTime(mSendTime)
                }
            }
        }
    }

    /**
     * Only outgoing messages show the sending or status view; for incoming messages it is hidden.
     */
    private fun setMessageStatus(
        status: Int,
        single: Boolean,
        imMessage: IMMessageVo
    ) {
        if (imMessage.isOutMessage) {
            imMessageSendingView?.visible()
            imMessageSendingView?.showMessageStatus(status, single)
        } else {
            imMessageSendingView?.gone()
        }
    }

    /**
     * Stores the new time as createTime on the bound message and redraws the label. Outgoing
     * messages format createTime; incoming ones format sendTime, so for an incoming message the
     * stored value does not change the label.
     */
    private fun setSendTime(mSendTime: Long) {
        imMessage?.createTime = mSendTime

        val date = if (imMessage?.isOutMessage == true) {
            IMChatTime.getChatTimeSpanString(
                imMessage?.createTime ?: 0,
                imMessage?.displayTime
            )
        } else {
            IMChatTime.getChatTimeSpanString(
                imMessage?.sendTime ?: 0,
                imMessage?.displayTime
            )
        }
        tvMessageTime?.setText(date)
    }

    /**
     * Fetches all three translation stubs through get() before deciding what to show. A non-empty
     * translateContent shows the result; an empty or null one shows the "translating" state with a
     * running loading view.
     */
    private fun showMessageTranslate(imMessage: IMMessageVo) {
        val translateView =
            stubTranslateContent?.get()?.findViewById<ConstraintLayout>(R.id.translateView)
        val translateLine = stubTranslateLine?.get()?.findViewById<View>(R.id.translateLine)
        val translateContent =
            stubTranslateContent?.get()?.findViewById<AppCompatTextView>(R.id.translateContent)
        val translateLoading = stubTranslateDes?.get()?.findViewById<IMLoadingView>(
            R.id.imTranslateLoading
        )
        val translateDes = stubTranslateDes?.get()?.findViewById<AppCompatTextView>(R.id.translateDes)
        val translateDesLayout = stubTranslateDes?.get()
        translateView?.visible()
        if (!imMessage.translateContent.isNullOrEmpty()) {
            translateLine?.visible()
            translateContent?.visible()
            translateLoading?.gone()
            translateLoading?.stop()
            translateContent?.setText(
                if (imMessage.translateContent?.contains("[") == true) {
                    ExpressionUtils.getInstance()
                        .createEmoji(
                            SpannableStringBuilder(imMessage.translateContent),
                            resources.getDimensionPixelSize(R.dimen.dp_20),
                            resources.getDimensionPixelSize(R.dimen.dp_20),
                            "20dp"
                        )
                } else {
                    imMessage.translateContent
                }
            )

            translateDes?.visible()
            translateDesLayout?.visible()

            // Only translateStatus 1 counts as success: it gets the success icon and a description
            // naming uiSetting.identificationName. Every other value, including null, shows the
            // failed text and icon in the grey color.
            val success = imMessage.translateStatus == 1
            if (success) {
                translateDes?.setText(context.getString(R.string.translate, uiSetting.identificationName))
                translateContent?.setTextColor(getColor(R.color.text_0D1324))
                translateDes?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_chat_translate_success,
                    0,
                    0,
                    0
                )
            } else {
                translateDes?.setText(context.getString(R.string.string_translate_failed))
                translateContent?.setTextColor(getColor(R.color.text_A2A8C3))
                translateDes?.setTextColor(getColor(R.color.text_A2A8C3))
                translateDes?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_chat_translate_failed,
                    0,
                    0,
                    0
                )
            }
        } else {
            // While loading, the description icon is removed and the old translated text is
            // cleared, so nothing from a previous result stays on screen.
            translateDes?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            translateDes?.setText(context.getString(R.string.translating))
            translateContent?.setText("")
            translateLine?.gone()
            translateContent?.gone()
            translateLoading?.visible()
            translateDes?.visible()
            translateDesLayout?.visible()
            translateLoading?.start()
        }

    }

    /**
     * The time string is worked out before the empty check, so it is computed even when the method
     * then returns without setting text.
     */
    private fun setContentText(imMessage: IMMessageVo, textView: AppCompatTextView) {
        val date = if (imMessage.isOutMessage) {
            IMChatTime.getChatTimeSpanString(
                imMessage.createTime,
                imMessage.displayTime
            )
        } else {
            IMChatTime.getChatTimeSpanString(
                imMessage.sendTime,
                imMessage.displayTime
            )
        }
        val contentText = imMessage.messageBody
        if (contentText.isNullOrEmpty()) return
        // After the body, a copy of the time string is appended in transparent color, so it takes
        // up width in the text but cannot be seen. SpanUtils applies setForegroundColor to the
        // span appended just before it, so only the time part is transparent. With a time of
        // "10:30", outgoing text gets " 10:301" and incoming text gets " 10:3".
        val builder = if (imMessage.isOutMessage) {
            SpanUtils()
                .append(contentText)
                .append(" $date" + "1")
                .setForegroundColor(getColor(R.color.transparent))
                .create()
        } else {
            SpanUtils()
                .append(contentText)
                .append(" ${date.substring(0, date.length - 1)}")
                .setForegroundColor(getColor(R.color.transparent))
                .create()
        }

        // The clickable movement method has to be set for clickable spans in the text to react to
        // taps.
        textView.movementMethod = ClickableMovementMethod.getInstance()
        textView.setText(builder)
    }


    /**
     * Reaching this method inflates the quote stub through get(), since every view it needs lives
     * inside it. The background uses the reply colors for the message's own direction.
     */
    private fun bindQuoteMessage(imMessage: IMMessageVo) {
        val layoutQuoteMessageView =
            stubQuoteMessage?.get()?.findViewById<LinearLayoutCompat>(R.id.layoutQuoteMessage)
        val tvQuoteMessageName =
            stubQuoteMessage?.get()?.findViewById<AppCompatTextView>(R.id.tvQuoteMessageName)
        val tvQuoteMessageContent =
            stubQuoteMessage?.get()?.findViewById<AppCompatTextView>(R.id.tvQuoteMessageContent)
        layoutQuoteMessageView?.visible()
        if (imMessage.isOutMessage) {
            val drawable = DrawableUtils.drawableBgMeQuoteTextMessageBox(
                IMThemeUtils.getInstance().colorModel.chatDetailReplyMeBgColor,
                IMThemeUtils.getInstance().colorModel.chatDetailReplyMeTextVerticalLineColor
            )
            layoutQuoteMessageView?.setBackground(drawable)
        } else {
            val drawable = DrawableUtils.drawableBgMeQuoteTextMessageBox(
                IMThemeUtils.getInstance().colorModel.chatDetailReplyReceiveBgColor,
                IMThemeUtils.getInstance().colorModel.chatDetailReplyReceiveTextVerticalLineColor
            )
            layoutQuoteMessageView?.setBackground(drawable)
        }
        val imMessageVo = imMessage.quoteMessageVo?.imMessageVo
        // A quote whose body is null, empty or marked deleted shows the deleted-message text with
        // no name and returns before a click listener is set.
        if (imMessageVo?.messageBody.isNullOrEmpty() || imMessageVo?.isDelete() == true) {
            tvQuoteMessageName?.gone()
            tvQuoteMessageContent?.setText(context.getString(R.string.string_message_already_delete))
            val textColor = if (imMessage.isOutMessage) {
                IMThemeUtils.getInstance().colorModel.chatDetailReplyRMeTextColor
            } else {
                IMThemeUtils.getInstance().colorModel.chatDetailReplyReceiveTextColor
            }
            tvQuoteMessageContent?.setTextColor(textColor)
            return
        }
        // The click handler receives 400L, this cell and both quote text views. The name is then
        // filled in for the chat type.
        layoutQuoteMessageView?.setOnClickListener(
            IMTextContentMessageCellViewBindQuoteMessageInlinedClickDefaultClosure(
                400L,
                this,
                tvQuoteMessageName,
                tvQuoteMessageContent
            )
        )
        showQuoteName(imMessage, imMessageVo, tvQuoteMessageName)
        val textColor = if (imMessage.isOutMessage) {
            IMThemeUtils.getInstance().colorModel.chatDetailReplyRMeTextColor
        } else {
            IMThemeUtils.getInstance().colorModel.chatDetailReplyReceiveTextColor
        }
        tvQuoteMessageContent?.setTextColor(textColor)

        // The text depends on the quoted message type. Type 13 shows the raw body, and type 5
        // shows the converted body text followed by the attachment name; the concatenation turns a
        // null value on either side into the text "null". Type 15 builds mention spans, and every
        // other type shows the converted body.
        when (imMessageVo.messageType) {
            13 -> {
                tvQuoteMessageContent?.setEllipsize(TextUtils.TruncateAt.END)
                tvQuoteMessageContent?.setText(imMessageVo.messageBody)
            }
            5 -> {
                tvQuoteMessageContent?.setEllipsize(TextUtils.TruncateAt.MIDDLE)
                val imAttachment: IMAttachment? = imMessageVo.imAttachment
                tvQuoteMessageContent?.setText(
                    imMessageVo.messageType.convertText(
                        imMessageVo.messageBody
                    )?.toString() + imAttachment?.name
                )
            }
            15 -> {
                tvQuoteMessageContent?.setEllipsize(TextUtils.TruncateAt.END)
                val atMessageContent: IMAtMessageContent? = imMessageVo.imAtMessageContent
                // For mentions, the spans are built from the names already known, and a background
                // refresh is started for the same items in the quoted message's chat.
                var atMessage = getAtMessage(
                    atMessageContent?.items,
                    imMessageVo.atUserList,
                    imMessage.isOutMessage
                )
                refreshAtGroupMember(
                    imMessageVo.aChatId,
                    imMessageVo.imAtMessageContent?.items
                )
                // Emoji replacement for mention text uses dp_16 images, smaller than the dp_20
                // used for translations.
                if (atMessage.contains("[")) {
                    atMessage = ExpressionUtils.getInstance()
                        .createEmoji(
                            atMessage,
                            resources.getDimensionPixelSize(R.dimen.dp_16),
                            resources.getDimensionPixelSize(R.dimen.dp_16),
                            "16dp"
                        )
                }


                tvQuoteMessageContent?.setText(atMessage)
            }
            else -> {
                tvQuoteMessageContent?.setEllipsize(TextUtils.TruncateAt.END)
                tvQuoteMessageContent?.setText(
                    imMessageVo.messageType.convertText(
                        imMessageVo.messageBody
                    )
                )
            }
        }
    }

    /**
     * Chooses the user or the group name path by whether the current message's chat is single, not
     * by anything on the quoted message; both receive the quoted author's uid.
     */
    private fun showQuoteName(
        imMessage: IMMessageVo,
        imMessageVo: IMMessageVo,
        tvQuoteMessageName: AppCompatTextView?
    ) {
        when (ChatId.isSingle(imMessage.onlyTwo)) {
            true -> {
                bindQuoteUserName(imMessage, imMessageVo.uid, tvQuoteMessageName)
            }
            false -> {
                bindQuoteGroupName(imMessage, imMessageVo.uid, tvQuoteMessageName)
            }
        }
    }

    /**
     * Called when the quote box is tapped. A quote that is missing, empty or deleted only shows a
     * toast; otherwise the work is handed to an IO coroutine in the context's lifecycle scope, and
     * nothing runs if the context is not a LifecycleOwner.
     */
    internal fun quoteMessageClick(
        view: View,
        item: IMMessageVo,
        tvQuoteMessageName: AppCompatTextView?,
        tvQuoteMessageContent: AppCompatTextView?
    ) {
        val imMessageVo = item.quoteMessageVo?.imMessageVo
        if (imMessageVo?.messageBody.isNullOrEmpty() || imMessageVo?.isDelete() == true) {
            ToastUtils.showShort(R.string.string_message_already_delete)
            return
        }
        (context as? LifecycleOwner)?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = IMTextContentMessageCellViewQuoteMessageClickClosure(
                imMessageVo,
                this,
                view,
                tvQuoteMessageName,
                item,
                tvQuoteMessageContent
            )
        )
    }

    /**
     * Builds colored span text from the ordered @-message items. Items of type "u" become
     * mentions, and every other item is appended as plain text in the body color. Passing no
     * colors picks the theme's mention color and text color for the message's direction.
     */
    private fun getAtMessage(
        chatAtList: MutableList<AtMessageContentItem>?,
        atList: List<UserInfo>?,
        isOutMessage: Boolean,
        uidTextColor: Int? = null,
        textColor: Int? = null
    ): SpannableStringBuilder {
        val uidTextColorInner = uidTextColor ?: if (isOutMessage) {
            IMThemeUtils.getInstance().colorModel.chatMyAtTextColor
        } else {
            IMThemeUtils.getInstance().colorModel.chatReceiveAtTextColor
        }
        val textColorInner = textColor ?: if (isOutMessage) {
            IMThemeUtils.getInstance().colorModel.chatDetailMeTextColor
        } else {
            IMThemeUtils.getInstance().colorModel.chatDetailReceiveTextColor
        }

        // Maps uid to UserInfo for name lookup. A null uid becomes the key "", and if a uid
        // appears twice, the later entry wins.
        val displayNameHashMap = atList?.associateBy({ it?.uid ?: "" }, { it })
        val builder = SpanUtils()
        if (chatAtList != null) for (item in chatAtList) {
            // Each mention begins with a 1dp space and ends with a 5dp space. Inside it come a 1dp
            // space, "@" in the mention color, another 1dp space and the name in the mention
            // color.
            if (item.type == "u") {
                builder
                    .appendSpace(1f.dpToPx())
                // The value "@_all" shows the localized all-members string in place of a user
                // name.
                if (item.value == "@_all") {
                    builder
                        .appendSpace(1f.dpToPx())
                        .append("@")
                        .setForegroundColor(uidTextColorInner)
                        .appendSpace(1f.dpToPx())
                        .append(
                            StringUtils.getString(R.string.string_all_at)
                        )
                        .setForegroundColor(uidTextColorInner)
                } else {
                    // The name comes from the matching UserInfo's showName. Without one, the
                    // second half of the value is used: a value of length 10 gives substring(5,
                    // 10), its last 5 characters, and a null value gives "".
                    val showName = item.value?.let { displayNameHashMap?.get(it) }?.showName
                    val userSession = item.value?.let {
                        it.substring(
                            (it.length).div(2),
                            it.length
                        )
                    } ?: ""

                    builder
                        .appendSpace(1f.dpToPx())
                        .append("@")
                        .setForegroundColor(uidTextColorInner)
                        .appendSpace(1f.dpToPx())
                        .append(showName ?: userSession)
                        .setForegroundColor(uidTextColorInner)
                }
                builder
                    .appendSpace(5f.dpToPx())
            } else {
                // A null text value is appended as an empty string, so the item adds nothing but
                // the loop continues.
                val itemValue = item.value ?: ""
                builder
                    .append(itemValue)
                    .setForegroundColor(textColorInner)
            }
        }
        return builder.create()
    }

    /**
     * Sets the name color and shows the name already stored on quoteMessageVo at once. A coroutine
     * on Dispatchers.IO then looks up the author by uid, and it starts only when the context is a
     * LifecycleOwner.
     */
    private fun bindQuoteUserName(
        imMessage: IMMessageVo,
        uid: String?,
        tvQuoteMessageName: AppCompatTextView?
    ) {
        val textColor = if (imMessage.isOutMessage) {
            IMThemeUtils.getInstance().colorModel.chatDetailReplyMeTextNameColor
        } else {
            IMThemeUtils.getInstance().colorModel.chatDetailReplyReceiveTextNameColor
        }
        tvQuoteMessageName?.setTextColor(textColor)
        showQuoteName(imMessage, tvQuoteMessageName)

        (context as? LifecycleOwner)?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = IMTextContentMessageCellViewBindQuoteUserNameClosure(
                uid,
                this,
                imMessage,
                tvQuoteMessageName
            )
        )
    }

    /**
     * Same flow as bindQuoteUserName, but the background coroutine handles a group chat and is
     * given the message along with the uid.
     */
    private fun bindQuoteGroupName(
        imMessage: IMMessageVo,
        uid: String?,
        tvQuoteMessageName: AppCompatTextView?
    ) {
        val textColor = if (imMessage.isOutMessage) {
            IMThemeUtils.getInstance().colorModel.chatDetailReplyMeTextNameColor
        } else {
            IMThemeUtils.getInstance().colorModel.chatDetailReplyReceiveTextNameColor
        }
        tvQuoteMessageName?.setTextColor(textColor)
        showQuoteName(imMessage, tvQuoteMessageName)

        (context as? LifecycleOwner)?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = IMTextContentMessageCellViewBindQuoteGroupNameClosure(
                imMessage,
                uid,
                this,
                tvQuoteMessageName
            )
        )
    }

    /**
     * Shows quoteMessageVo.name, or hides the name when the quoted body is null, empty or deleted.
     * A null name is shown as the text "null", because toString is called on a nullable value.
     */
    internal fun showQuoteName(message: IMMessageVo, tvQuoteMessageName: AppCompatTextView?) {
        if (message.quoteMessageVo?.imMessageVo?.messageBody.isNullOrEmpty() || message.quoteMessageVo?.imMessageVo?.isDelete() == true) {
            tvQuoteMessageName?.gone()
        } else {
            tvQuoteMessageName?.setText(message.quoteMessageVo?.name.toString())
            tvQuoteMessageName?.visible()
        }
    }

    /**
     * 刷新AtMessage
     */
    private fun refreshAtGroupMember(aChatId: String?, list: MutableList<AtMessageContentItem>?) {
        (context as? LifecycleOwner)?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = IMTextContentMessageCellViewRefreshAtGroupMemberClosure(list, this, aChatId ?: "")
        )
    }

    private fun animatorTranslationY(imMessage: IMMessageVo, duration: Long = 100) {
        Log.e(
            TAG,
            "onBind: " + imMessage.isTextMessage() + "--" + imMessage.textMessageContent?.text + "--" + imMessage.isShowAnimation
        )
        if (imMessage.isShowAnimation == false) return
        view.hide()
        val objectAnimator1 =
            ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
        objectAnimator1.setDuration(duration)
        objectAnimator1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                //animation started
                view.visible()
            }

            override fun onAnimationRepeat(animator: Animator) {
                //animation repeating
            }

            override fun onAnimationEnd(animator: Animator) {
                //animation ended
                imMessage.isShowAnimation = false
            }

            override fun onAnimationCancel(animator: Animator) {
                //animation cancelled
            }
        })
        objectAnimator1.start()

    }

    /**
     * Uses the same search background colors as the highlight in onBind, picked by whether the
     * bound message is outgoing; with no bound message, the received color is used.
     */
    override fun itemViewMaskAnimated() {
        super.itemViewMaskAnimated()
        val bgColor = if (imMessage?.isOutMessage == true) {
            IMThemeUtils.getInstance().colorModel.chaSearchLocationMyBg
        } else {
            IMThemeUtils.getInstance().colorModel.chaSearchLocationReceiveBg
        }
        itemViewMaskAnimateBackground(bgColor)
    }

}
