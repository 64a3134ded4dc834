/*
 * Renders a chat message cell for a card-style message that has an optional title, body text,
 * thumbnail image and row of buttons, and shows the send time and delivery status. The full onBind
 * reads the bound IMMessageVo's cardV2MessageContent, hides each part that has no data, and
 * colours it from the message or, failing that, from the theme. The payload onBind later refreshes
 * only the status or time for the same message id. Button taps read the stored messageVo, so
 * onBind must run before a tap can report a message id.
 */
package com.im.sdk.view.message.cellview

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.IMCardV2MessageContent
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.getDimension
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.image.IMImageView
import com.im.sdk.view.mediapreview.pager_transition.layoutParams
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMessageVo

/**
 * 新版卡片消息样式
 */
class IMCardV2MessageCellView(
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null, //点击监听
    uiSetting: IMUiSetting = IMUiSetting(),
) :
    IMMessageCellView(
        view,
        oss,
        imContext,
        delegate,
        userDelegate,
        uiSetting
    ) {


    private var tvMessageTime: AppCompatTextView? = null//发送时间
    private var ivIMMessageSendingView: IMMessageSendingView? = null//发送状态
    private var tvCardMessageV2Title: AppCompatTextView? = null//消息标题
    private var tvCardMessageV2Content: AppCompatTextView? = null//消息内容
    private var ivCardMessageV2: IMImageView? = null//消息小图
    private var rvCardMessageMenu: IMCardV2MessageMenu? = null//消息菜单按钮


    /**
     * Looks up the views once per holder. Each field stays null if the layout lacks that id, and
     * every later use is null-safe.
     */
    init {
        tvMessageTime = itemView.findViewById(R.id.messageTimeTv)
        ivIMMessageSendingView = itemView.findViewById(R.id.messageStatusImg)
        tvCardMessageV2Title = itemView.findViewById(R.id.tvCardV2MessageTitle)
        tvCardMessageV2Content = itemView.findViewById(R.id.tvCardV2MessageContent)
        ivCardMessageV2 = itemView.findViewById(R.id.ivCardV2Message)
        rvCardMessageMenu = itemView.findViewById(R.id.rvCardV2MessageMenu)

        // Registered once per holder, so the listener reads messageVo when it is tapped rather
        // than capturing a message. That way it always reports the message that is currently
        // bound.
        rvCardMessageMenu?.let { rv ->
            rv.mAdapter?.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                // Only button items are reported. A missing amid or buttonId is passed to
                // onButtonMessageClick as an empty string rather than skipping the call.
                if (item !is IMCardV2MessageContent.ButtonItem) {
                    return@setOnItemClickListener
                }
                delegate?.let { callback ->
                    val amid = messageVo?.amid ?: ""
                    val buttonId = item.buttonId ?: ""
                    callback.onButtonMessageClick(amid, buttonId)
                }
            }
        }
    }

    /**
     * Read once when the holder is built and used as the folder prefix for thumbnail paths.
     */
    val dir = FileCacheServerImpl.INSTANCE.getFileCacheDirectory()

    //正常
    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // Stores the message, which is read by the click listener, setSendTime and the stale-id
        // check in the payload onBind.
        this.messageVo = message
        if (message.isOutMessage) {
            messageContainerView?.setPadding(0, 0, 0, 0)
        } else {
            messageContainerView?.setPadding(0, 0, 0, 0)
        }

        messageContainerView?.let {
            it.setMessageBackgroundColor(
                IMThemeUtils.getInstance().colorModel.chatDetailVerticalCardBgColor,
                frameColor = IMThemeUtils.getInstance().colorModel.chatDetailVerticalCardFrameColor
            )
        }

        tvMessageTime?.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailVerticalCardTimeColor)

        //标题
        val title = messageVo?.cardV2MessageContent?.title
        // The colour string is parsed inside runCatching, so a malformed value becomes null
        // instead of throwing. In that case the theme title colour is used.
        val titleColor = title?.color?.let { runCatching { ColorUtils.string2Int(it) }.getOrNull() }
        if (titleColor != null && tvCardMessageV2Title != null) {
            tvCardMessageV2Title?.setTextColor(titleColor)
        } else {
            tvCardMessageV2Title?.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailVerticalCardTitleColor)
        }
        tvCardMessageV2Title?.text = title?.value

        //内容
        val body = messageVo?.cardV2MessageContent?.text
        val bodyText = body?.value
        // Null, empty or whitespace-only body text hides the view. Colour and text are then left
        // as they were set for any earlier message.
        if (bodyText.isNullOrBlank()) {
            tvCardMessageV2Content?.gone()
        } else {
            tvCardMessageV2Content?.visible()
            val color = body?.color?.let { runCatching { ColorUtils.string2Int(it) }.getOrNull() }
            if (color != null && tvCardMessageV2Content != null) {
                tvCardMessageV2Content?.setTextColor(color)
            } else {
                tvCardMessageV2Content?.setTextColor(
                    IMThemeUtils.getInstance().colorModel.chatDetailVerticalCardTextColor
                )
            }
            tvCardMessageV2Content?.text = bodyText
        }

        //图片
        val image = messageVo?.cardV2MessageContent?.image
        // The image needs both a file name and a bucketId, because the cache path and the load
        // strategy are built from them.
        if (image == null || image.text.isNullOrBlank() || image.bucketId.isNullOrBlank()) {
            ivCardMessageV2?.gone()
        } else {
            ivCardMessageV2?.visible()
            val iconInfo = message.cardV2MessageContent?.image
            // 图片原始宽高
            val originWidth = iconInfo?.width ?: 0
            val originHeight = iconInfo?.height ?: 0
            //绘制大小
            val imageWidth = getDimension(R.dimen.dp_234).toInt()
            val ratio = if (originWidth > 0) originHeight * imageWidth / originWidth else imageWidth
            val imageHeight = if (ratio > imageWidth) {//按比例算出的高度大于imageWidth时，限制为imageWidth
                imageWidth
            } else ratio

            val fileName = FileName.createFileName(iconInfo?.text ?: "")
            // The cache path is the folder, then a thumbnail name derived from the file name and
            // the drawn size, then a dot and the file type.
            val iconPath = dir + fileName.createThumbFileName(imageWidth, imageHeight) +
                    '.' + iconInfo?.fileType

            ivCardMessageV2?.layoutParams {
                width = imageWidth
                height = imageHeight
            }

            //背景圆角设置
            val corner = getDimension(R.dimen.dp_5).toFloat()
            val mid = message.mid ?: ""
            val model = ShapeAppearanceModel.builder().setAllCorners(RoundedCornerTreatment())
                .setAllCornerSizes(corner).build()

            // Loads the thumbnail with the message mid as its resource id, corners of dp_5 and a
            // placeholder on error. The bucketId selects the download strategy and mOSS is used as
            // the source.
            ivCardMessageV2
                ?.load(iconPath)
                ?.setResourcesId(mid)
                ?.style(model)
                ?.originSize(originWidth, originHeight)
                ?.overrideSize(imageWidth, imageHeight)
                ?.errorHolder(R.drawable.im_layer_placeholder_rect)
                ?.defaultStrategy(iconInfo?.bucketId)
                ?.showImage(mOSS, imContext)
        }

        //按钮菜单
        val buttons = messageVo?.cardV2MessageContent?.buttons
        // The menu is hidden when there are no buttons. Otherwise it is given the list directly.
        if (buttons.isNullOrEmpty()) {
            rvCardMessageMenu?.gone()
        } else {
            rvCardMessageMenu?.visible()
            rvCardMessageMenu?.setData(buttons)
        }

        // Passes the stored createTime back through setSendTime, which also handles the payload
        // case where a new time arrives.
        val sendTime = messageVo?.createTime ?: 0L
        setSendTime(sendTime)

        //判断是否单聊
        val isSingle = ChatId.isSingle(message.onlyTwo)
        //消息状态
        val messageStatus = message.status
        setMessageStatus(messageStatus, isSingle, messageVo)
    }

    /**
     * 设置消息发送状态
     */
    private fun setMessageStatus(messageStatus: Int, isSingle: Boolean, message: IMMessageVo?) {
        // The status indicator is shown only for outgoing messages, and it receives whether the
        // chat is one-to-one.
        if (message?.isOutMessage == true) {
            ivIMMessageSendingView?.visible()
            ivIMMessageSendingView?.showMessageStatus(messageStatus, isSingle)
        } else {
            ivIMMessageSendingView?.gone()
        }
    }

    /**
     * 设置发送时间
     */
    private fun setSendTime(sendTime: Long) {
        // Overwrites createTime with the given value. Outgoing messages display createTime and
        // incoming ones display sendTime, so a new SendTime payload changes the shown time only
        // for outgoing messages.
        messageVo?.createTime = sendTime
        val l = if (messageVo?.isOutMessage == true) {
            messageVo?.createTime ?: 0L
        } else {
            messageVo?.sendTime ?: 0L
        }
        val chatTimeSpanString =
            IMChatTime.getChatTimeSpanString(l, messageVo?.displayTime)
        tvMessageTime?.text = chatTimeSpanString
    }

    /**
     * Partial update. It returns early when there are no payloads, or when this holder is now
     * bound to a different mid, so that a stale update is not drawn onto another message.
     */
    override fun onBind(messageVo: IMMessageVo, position: Int, payloads: MutableList<Any>) {
        super.onBind(messageVo, position, payloads)
        //更新消息发送状态
        if (payloads.isNullOrEmpty()) return
        if (messageVo.mid != this.messageVo?.mid) return

        // Only the first payload is read, and only when it is a Bundle. Each key found in it is
        // applied. An absent value defaults to 0.
        val bundle = payloads[0] as? Bundle
        if (bundle == null) return
        for (key in bundle.keySet()) {
            when (key) {
                "MessageStatus" -> {
                    val messageStatus = bundle.getInt("MessageStatus", 0)
                    //判断是否单聊
                    val isSingle = ChatId.isSingle(messageVo.onlyTwo)
                    setMessageStatus(messageStatus, isSingle, messageVo)
                    // After updating the indicator, it also passes the status to the base class's
                    // updateMessageStatus.
                    updateMessageStatus(messageStatus)
                }

                "SendTime" -> {
                    val sendTime = bundle.getLong("SendTime", 0L)
                    setSendTime(sendTime)
                }
            }
        }
    }
}
