/*
 * Renders a red packet chat message in a list row: it styles the message container, hands the red
 * packet content to an IMRedPacketMessageView, shows the time label, and shows the sending status
 * icon for outgoing messages. It also installs a click handler that drops rapid repeat clicks and
 * shows or hides an overlay based on the message's delete status. A full bind stores the message
 * in messageVo. A later partial bind carrying a Bundle payload updates only the time, the status
 * or the delete state, and only while its mid matches that stored message.
 */
package com.im.sdk.view.message.cellview

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.isButtonEnable
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.getDimension
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.message.widget.IMRedPacketMessageView
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMessageVo

/**
 * 描述：红包
 */
class IMRedPacketMessageCellView constructor(
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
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

    private val packetColor: Int = ContextCompat.getColor(view.context, R.color.transparent)
    private val packetColorOpened: Int = ContextCompat.getColor(view.context, R.color.color_FF5F5F)
    private val packetColorOpenedAlpha: Int =
        ContextCompat.getColor(view.context, R.color.color_FF5F5F_80)

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // Kept so partial binds can check the mid, and so setSendTime can read and write the same
        // object.
        messageVo = message
        messageContainerView?.showBottom(false)
        messageContainerView?.setMessageBackgroundColor(getColor(R.color.white), false)
        // Every side gets the same 0.5dp inset.
        messageContainerView?.setPadding(
            getDimension(R.dimen.dp_0_5).toInt(),
            getDimension(R.dimen.dp_0_5).toInt(),
            getDimension(R.dimen.dp_0_5).toInt(),
            getDimension(R.dimen.dp_0_5).toInt()
        )
        val imRedPacket: IMRedPacketMessageView? =
            itemView.findViewById<IMRedPacketMessageView?>(R.id.viewRedPacketMessage)
        imRedPacket?.bind(message.imRedPacketMessageContent, message.chatId)
        setSendTime(message.createTime)
        setMessageStatus(message.status, ChatId.isSingle(message.onlyTwo), message)
        // The click listener is attached only when the message carries red packet content.
        message.imRedPacketMessageContent?.let {
            // Clicks within 400 ms of the previous one are ignored
            messageContainerView?.setOnClickListener(object : View.OnClickListener {
                // Each bind creates a new listener, so this timestamp starts again at 0 for every
                // bound message.
                private var lastClickTime = 0L

                override fun onClick(v: View) {
                    // Example: a click at 1000 ms and another at 1300 ms give a gap of 300, which
                    // is not above 400, so the second is ignored.
                    if (SystemClock.elapsedRealtime() - lastClickTime > 400L) {
                        // The position is read at click time rather than captured at bind time, so
                        // it follows later moves of the row.
                        onItemViewClick(
                            v,
                            layoutPosition,
                            getItem(layoutPosition),
                            false
                        )
                    }
                    // This runs for ignored clicks too, so a steady run of clicks each under 400
                    // ms apart stays ignored until a pause.
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            })
        }
        showButtonStatus(message)
    }

    override fun onBind(imMessage: IMMessageVo, position: Int, payloads: MutableList<Any>) {
        super.onBind(imMessage, position, payloads)
        // Only the first payload is read, and a payload whose mid differs from the stored message
        // is dropped as stale.
        if (payloads.isEmpty()) return
        if (imMessage.mid != messageVo?.mid) return
        val payload = payloads[0]
        if (payload is Bundle) {
            // Keys are handled in any order, and unknown keys are ignored; a missing value reads
            // as 0.
            payload.keySet().forEach {
                when (it) {
                    "SendTime" -> {
                        val sendTime = payload.getLong("SendTime", 0)
                        setSendTime(sendTime)
                    }
                    "MessageStatus" -> {
                        val messageStatus = payload.getInt("MessageStatus", 0)
                        setMessageStatus(messageStatus, ChatId.isSingle(imMessage.onlyTwo), imMessage)
                        updateMessageStatus(messageStatus)
                    }
                    "MessageDelStatus" -> {
                        val messageStatus = payload.getInt("MessageDelStatus", 0)
                        // The new value is written onto the message object so that
                        // showButtonStatus reads it.
                        imMessage.deleteStatus = messageStatus
                        showButtonStatus(imMessage)
                    }
                }
            }
        }
    }

    private fun showButtonStatus(imMessage: IMMessageVo) {
        val isButtonEnable = isButtonEnable(imMessage.deleteStatus)
        // The first element must be a Boolean, or the cast throws ClassCastException.
        val enable = isButtonEnable[0] as Boolean
        val viewPlane: View? = itemView.findViewById<View?>(R.id.viewPlane)
        // The viewPlane overlay is hidden while the button is enabled and shown otherwise.
        if (enable) {
            viewPlane?.visibility = View.GONE
        } else {
            viewPlane?.visibility = View.VISIBLE
        }
    }

    private fun setMessageStatus(status: Int, isSingle: Boolean, message: IMMessageVo) {
        // Only outgoing messages show a status icon; incoming ones hide it.
        if (message.isOutMessage) {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.let { it.visible() }
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.showMessageStatus(status, isSingle)
        } else {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.let { it.gone() }
        }
    }

    private fun setSendTime(sendTime: Long) {
        // Outgoing messages display the createTime just written, while incoming messages display
        // sendTime, falling back to 0 when it is absent or no message is bound.
        messageVo?.createTime = sendTime
        val time =
            IMChatTime.getChatTimeSpanString(
                if (messageVo?.isOutMessage == true) messageVo?.createTime ?: 0L else messageVo?.sendTime
                    ?: 0L,
                messageVo?.displayTime
            )
        itemView.findViewById<TextView>(R.id.messageTimeTv)?.text = time
    }


}
