/*
 * Renders a chat cell for a shared moment message. It places the bubble padding on the sender's
 * side, then shows the moments label, the text with emoji, the media view, the send time and the
 * status icon, and wires up click and long-click. User details for the moment's uid are loaded by
 * coroutines on Dispatchers.IO in the host's lifecycle scope. A contact listener, registered when
 * the cell is built, starts that load again when an update names the uid that is bound now. The
 * payload onBind only applies MessageStatus and SendTime changes, and only to the message the full
 * onBind stored in messageVo.
 */
package com.im.sdk.view.message.cellview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.im.common.oss.OSS
import com.im.common.utils.ExpressionUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.dao.UserDBManager
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.id.ChatId
import com.im.sdk.logic.content.IMMomentMessageContent
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.message.widget.IMMomentMessageMediaView
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.util.IMMomentContentUtil
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 聊天室的moment的消息类型
 */
internal class IMMomentMessageCellView(
    view: View,
    val oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting(),
) : IMMessageCellView(
    view,
    oss,
    imContext,
    delegate,
    userDelegate,
    uiSetting) {

    /**
     * Pixel padding that onBind applies on the outer side of the bubble: on the right for outgoing
     * messages and on the left for incoming ones.
     */
    private var dp7 = 0

    /**
     * Author uid of the moment bound now, or empty if the moment has none. The contact listener
     * matches updates against this value, so onBind must set it before it starts any load.
     */
    private var uid:String = ""
    /**
     * Kept so that each bind cancels the previous user-info load, which leaves only the load for
     * the latest bound uid running in this recycled cell.
     */
    private var bindUserJob: Job? = null
    /**
     * Avatar fields written by the user-info closure. They hold the last loaded values, with an
     * empty string or 0 when a value is unknown.
     */
    var  avatarUrl = ""
    var bucketId = ""
    var width:Int = 0
    var height:Int = 0

    /**
     * Runs once for each cell instance. The hard cast throws if the context is not a
     * LifecycleOwner.
     */
    init {
        UserDBManager.getInstance().addUserEventCallback(
            context as LifecycleOwner,
            object :IMUserEvent.ContactListener{
                override fun onUpdateContact(data: IMUserEvent.EventData?) {
                    // Updates with a null or empty uid list are ignored. Otherwise the user info
                    // is reloaded only when the list contains the uid bound now.
                    if (data?.uids?.isNotEmpty() == true) {
                        if (data.uids?.contains(uid) == true) {
                            bindUserInfo(uid)
                        }
                    }
                }
            })
    }

    private fun bindUserInfo(uid: String) {
        bindUserJob?.cancel()
        // The safe cast means that a context which is not a LifecycleOwner launches nothing, and
        // bindUserJob becomes null.
        bindUserJob = (context as? LifecycleOwner)?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = IMMomentMessageCellViewBindUserInfoClosure(uid, this)
        )
    }

    /**
     * This job is not tracked or cancelled, so a quickly rebound cell can have several of these
     * running at once.
     */
    private fun refreshUser(uid: String) {
        (context as LifecycleOwner).lifecycleScope.launch(
            Dispatchers.IO,
            block = IMMomentMessageCellViewRefreshUserClosure(uid, this)
        )
    }

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)

        // Stored so that setSendTime and the payload onBind can read the message bound now.
        messageVo = message

        if (message.isOutMessage) {
            messageContainerView?.setPadding(0, 0, dp7, 0)
        } else {
            messageContainerView?.setPadding(dp7, 0, 0, 0)
        }
        messageContainerView?.showBottom(false)
        messageContainerView?.setMessageBackgroundColor(getColor(R.color.text_in_message_back_color))

        // 设置图标
        val imgIcon =
            IMThemeUtils.instance1.colorModel.icMomentsDescViewIcon
        imgIcon?.let {
            itemView.findViewById<AppCompatImageView?>(R.id.descViewIcon)?.setImageDrawable(it)
        }

        // 设置内容
        itemView.findViewById<TextView?>(R.id.descView)?.text =
            context.getString(R.string.name_moments)

        // The uid is assigned before both launches, so a contact update that arrives while they
        // run is matched against this moment's author.
        val momentMessage: IMMomentMessageContent? = message.momentMessage
        uid = momentMessage?.uid ?: ""
        bindUserInfo(uid)
        refreshUser(uid)

        // 如果文字内容为空，则隐藏文字消息展示
        if (momentMessage?.text.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tvContent).gone()
        } else {
            itemView.findViewById<TextView>(R.id.tvContent).visible()
            val text = momentMessage?.text ?: ""
            val builder = IMMomentContentUtil.momentContent(text)
            val emommyContent = ExpressionUtils.getInstance().createEmoji(builder,
                resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.dp_16)
            )
            itemView.findViewById<AppCompatTextView>(R.id.tvContent).text = emommyContent
        }

        // 媒体文件设置显示
        if (momentMessage?.image == null) {
            itemView.findViewById<IMMomentMessageMediaView>(R.id.messageMomentMediaView).gone()
        } else {
            itemView.findViewById<IMMomentMessageMediaView>(R.id.messageMomentMediaView).visible()
            itemView.findViewById<IMMomentMessageMediaView>(R.id.messageMomentMediaView).bindMomentMessage(
                momentMessage.image,
                momentMessage.mid,
                uiSetting,
                mOSS,
                imContext
            )
        }

        messageContainerView?.setOnClickListener(
            IMMomentMessageCellViewOnBindInlinedClickDefaultClosure(400L, this@IMMomentMessageCellView,
                message)
        )

        // Reads the item from the adapter at the current adapterPosition instead of the captured
        // message. Returning true consumes the event, so the click listener does not also fire.
        messageContainerView?.setOnLongClickListener { v ->
            val mmm = currentAdapter.getItem(adapterPosition) as IMMessageVo
            onItemViewClick(v, adapterPosition, mmm, true)
            true
        }
        // 设置发送时间
        setSendTime(message.createTime)
        // 设置消息状态
        setMessageStatus(message.status, ChatId.isSingle(message.onlyTwo), message)
    }

    override fun onBind(imMessage: IMMessageVo, position: Int, payloads: MutableList<Any>) {
        super.onBind(imMessage, position, payloads)
        if (payloads.isEmpty()) {
            return
        }

        // 非同条消息 屏蔽
        if (imMessage.mid != messageVo?.mid) {
            return
        }

        // Only the first payload is inspected, and it must be a Bundle. Any later payloads are
        // ignored.
        val payloadBundle = payloads[0]
        if (payloadBundle !is Bundle) {
            return
        }
        val bundle: Bundle = payloadBundle as Bundle
        for (key in bundle.keySet()) {
            // Each key present in the bundle is applied. A Bundle with only "SendTime" updates the
            // time and leaves the status unchanged. A key that is present but holds the wrong type
            // reads as 0.
            when (key) {
                "MessageStatus" -> {
                    val messageStatus =
                        bundle.getInt("MessageStatus", 0)
                    setMessageStatus(
                        messageStatus, ChatId.isSingle(imMessage.onlyTwo),
                        imMessage
                    )
                    updateMessageStatus(messageStatus)
                }

                "SendTime" -> {
                    val sendTime = bundle.getLong("SendTime", 0)
                    setSendTime(sendTime)
                }
            }
        }
    }

    /**
     * Only outgoing messages show the sending/status indicator, and incoming ones hide it.
     */
    private fun setMessageStatus(status: Int, isSingle: Boolean, imMessage: IMMessageVo) {
        if (imMessage.isOutMessage) {
            itemView.findViewById<IMMessageSendingView?>(R.id.messageStatusImg)?.visible()
            itemView.findViewById<IMMessageSendingView?>(R.id.messageStatusImg)?.showMessageStatus(
                status,
                isSingle
            )
        } else {
            itemView.findViewById<IMMessageSendingView?>(R.id.messageStatusImg)?.gone()
        }
    }

    /**
     * The given time always overwrites messageVo.createTime. Outgoing messages display createTime,
     * but incoming ones display sendTime. So a "SendTime" payload of 5000 on an incoming message
     * stores createTime = 5000 while the label still shows sendTime.
     */
    private fun setSendTime(sendTime: Long) {
        messageVo?.createTime = sendTime
        val sendTimes:Long = if(messageVo?.isOutMessage==true) {
            messageVo?.createTime?:0
        }else{
            messageVo?.sendTime?:0
        }
        val timeSpanString = IMChatTime.getChatTimeSpanString(sendTimes, messageVo?.displayTime)
        itemView.findViewById<TextView>(R.id.messageTimeTv)?.text = timeSpanString
    }

    /**
     * Uses the moment-specific highlight color for the mask animation started by the base class.
     */
    override fun itemViewMaskAnimated() {
        super.itemViewMaskAnimated()
        val chatReplyLocationMessageBg = IMThemeUtils.instance1.colorModel.chatReplyLocationMomentBg
        itemViewMaskAnimateBackground(chatReplyLocationMessageBg)
    }
}
