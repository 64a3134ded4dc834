/*
 * Binds a location message bubble. A full bind gives the location view a white tint, fills it from
 * the location content and wires click and long-press. It also shows the time and, for outgoing
 * messages, the send status. A bind with payloads updates only the status and the time from a
 * Bundle. messageVo is set in the full bind, and both setSendTime and the mid check in the payload
 * bind read it, so a full bind must come first.
 */
package com.im.sdk.view.message.cellview

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.ChatId
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.click
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMMessageLocationItemView
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMessageVo

class IMLocationMessageCellView (
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
): IMMessageCellView(view, oss, imContext, delegate, userDelegate, uiSetting) {


    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // This must be set before setSendTime below, which reads and writes messageVo.
        messageVo = message
        messageContainerView?.setOnLongClickListener {
            onItemViewClick(it, adapterPosition, getItem(layoutPosition), true)
            // Returning true consumes the long press, so no click follows it.
            true
        }

        itemView.findViewById<IMMessageLocationItemView>(R.id.messageLocationContent).backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        messageContainerView?.setMessageBackgroundColor(0)

        // Without location content, the location view keeps whatever it showed before.
        message.imLocationMessageContent?.let { locationContent ->
            itemView.findViewById<IMMessageLocationItemView>(R.id.messageLocationContent)
                .bindData(locationContent ,message.isOutMessage, imContext, uiSetting)
        }
        messageContainerView?.click {
            onItemViewClick(it, layoutPosition, getItem(layoutPosition), false)
        }

        // Passing createTime makes setSendTime write the same value back and just refresh the
        // label.
        setSendTime(message.createTime)
        setMessageStatus(message.status, ChatId.isSingle(message.onlyTwo), message)
    }


    override fun onBind(
        imMessage: IMMessageVo,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBind(imMessage, position, payloads)
        // An empty payload list means no partial update, so this method returns at once.
        if (payloads.isEmpty()) return
        // This skips payloads meant for a different message from the one last fully bound to this
        // holder, for example after the holder was reused.
        if (imMessage.mid != messageVo?.mid) {
            return
        }
        // Only the first payload is read; any later entries in the list are ignored.
        val payload = payloads[0]
        if (payload is Bundle) {
            for (key in payload.keySet()) {
                if ("MessageStatus" == key) {
                    // getInt falls back to 0 when the value under this key is not an Int.
                    val status = payload.getInt(key, 0)
                    setMessageStatus(status, ChatId.isSingle(imMessage.onlyTwo), imMessage)
                    updateMessageStatus(status)
                } else if ("SendTime" == key) {
                    val sendTime = payload.getLong(key, 0)
                    setSendTime(sendTime)
                }
            }
        }
    }

    /**
     * 设置发送状态；只有自己发送的消息才设置
     */
    private fun setMessageStatus(status: Int, isSingle: Boolean, message: IMMessageVo) {
        // Incoming messages hide the status view, so a reused holder shows no leftover indicator.
        if (message.isOutMessage) {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.visible()
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)
                ?.showMessageStatus(status, isSingle)
        } else {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.gone()
        }

    }

    /**
     * 记录此消息的发送时间
     */
    private fun setSendTime(sendTime: Long) {
        // This writes into the stored message object itself, not just the label.
        messageVo?.createTime = sendTime
        // Outgoing messages show createTime and incoming ones show sendTime. With messageVo null,
        // or with the chosen field null, 0 is passed.
        val time = IMChatTime.getChatTimeSpanString(if (messageVo?.isOutMessage == true)
            messageVo?.createTime ?: 0 else messageVo?.sendTime ?: 0, messageVo?.displayTime)
        itemView.findViewById<TextView>(R.id.messageTimeTv)?.text = time
    }

    override fun itemViewMaskAnimated() {
        super.itemViewMaskAnimated()
        // The press-mask animation for this cell uses the theme's location-map background colour.
        val markColor = IMThemeUtils.instance1.colorModel.chatReplyLocationMapBg
        itemViewMaskAnimateBackground(markColor)
    }
}
