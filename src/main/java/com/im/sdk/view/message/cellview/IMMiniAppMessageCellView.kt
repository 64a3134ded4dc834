/*
 * Chat list cell for mini app messages. The full onBind fills name, description, logo and cover
 * from miniAppMessage, pads the bubble on the sender's side, routes click and long-click to
 * onItemViewClick, and shows the send time and status. The payload onBind refreshes only the
 * status or the time from a Bundle, without rebinding the whole cell. Both paths use messageVo, so
 * a payload update only applies after a full bind has stored a message with the same mid.
 */
package com.im.sdk.view.message.cellview

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.id.ChatId
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMAppletMessageImageView
import com.im.sdk.view.message.widget.IMAppletMessageLogoView
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMessageVo

class IMMiniAppMessageCellView(
    view: View,
    oss: OSS,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null
) : IMMessageCellView(view, oss, imContext, delegate, userDelegate) {

    private var mPadding = 0
    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // Stored for setSendTime and for the mid check in the payload onBind.
        messageVo = message

        // Only the outer horizontal edge gets mPadding; the top and bottom padding stay 0.
        if (message.isOutMessage) {
            // 右边的
            messageContainerView?.setPadding(0, 0, mPadding, 0)
        } else {
            // 左边的
            messageContainerView?.setPadding(mPadding, 0, 0, 0)
        }

        messageContainerView?.showBottom(false)
        messageContainerView?.setMessageBackgroundColor(getColor(R.color.text_in_message_back_color))

        itemView.findViewById<TextView>(R.id.tvAppletsName)?.let {
            it.text = message.miniAppMessage?.name
        }
        itemView.findViewById<TextView>(R.id.tvAppletsDesc)?.let {
            it.text = message.miniAppMessage?.description
        }

        itemView.findViewById<IMAppletMessageLogoView>(R.id.ivAppletsLogo)?.let { iv ->
            iv.bindAppletLogo(
                message.miniAppMessage?.logo,
                message.mid ?: "",
                uiSetting
            )
        }

        itemView.findViewById<IMAppletMessageImageView>(R.id.ivAppletsCover)?.let { iv ->
            iv.bindAppletImage(
                message.miniAppMessage?.icon,
                message.mid ?: "",
                uiSetting
            )
        }

        messageContainerView?.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            private val debounceTime: Long =
                400 // 设置防抖间隔时间，单位毫秒

            // The clicked item is looked up by adapterPosition, while layoutPosition is what gets
            // passed on as the position.
            override fun onClick(v: View) {
                if (debounceTime == 0L) {
                    val item = currentAdapter.getItem<IMMessageVo>(adapterPosition)
                    onItemViewClick(v, layoutPosition, item, false)
                    return
                }

                // Each click, accepted or not, restarts the 400 ms window, so a steady run of taps
                // closer than that triggers only the first.
                if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                    val item = currentAdapter.getItem<IMMessageVo>(adapterPosition)
                    onItemViewClick(v, layoutPosition, item, false)
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        // Returns true to consume the long press. Unlike the click handler, it passes
        // adapterPosition and the long-click flag true.
        messageContainerView?.setOnLongClickListener {
            val item = currentAdapter.getItem<IMMessageVo>(adapterPosition)
            onItemViewClick(it, adapterPosition, item, true)
            true
        }

        setSendTime(message.createTime)
        setMessageStatus(message.status, ChatId.isSingle(message.onlyTwo), message)
    }

    override fun onBind(
        imMessage: IMMessageVo,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBind(imMessage, position, payloads)
        // Only the first payload is read, and only when it is a Bundle; anything else leaves the
        // cell as the full bind left it.
        if (payloads.isEmpty()) return
        // Skips updates meant for another message, for example after this holder has been rebound
        // to a different mid.
        if (imMessage.mid != messageVo?.mid) return
        val bundle: Bundle = (payloads[0] as? Bundle) ?: return
        for (str in bundle.keySet()) {
            if ("MessageStatus" == str) {
                // A missing key value defaults to 0.
                val messageStatus = bundle.getInt("MessageStatus", 0)
                setMessageStatus(messageStatus, ChatId.isSingle(imMessage.onlyTwo), imMessage)
                // Besides updating the local status view, this also hands the new status to
                // updateMessageStatus.
                updateMessageStatus(messageStatus)
            } else if ("SendTime" == str) {
                val sendTime = bundle.getLong("SendTime", 0)
                setSendTime(sendTime)
            }
        }
    }

    private fun setMessageStatus(status: Int, isSingle: Boolean, message: IMMessageVo){
        // The status view is shown only for outgoing messages and is hidden for incoming ones.
        if(message.isOutMessage){
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.visible()
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.showMessageStatus(status, isSingle)
        }else{
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.gone()
        }
    }

    private fun setSendTime(sendTime: Long){
        // The new time is written into createTime first, and outgoing messages display that value.
        // Incoming messages display sendTime instead, and 0 is used when messageVo is null.
        messageVo?.createTime = sendTime
        val date = IMChatTime.getChatTimeSpanString(if(messageVo?.isOutMessage == true){
            messageVo?.createTime ?: 0
        }else{
            messageVo?.sendTime ?: 0
        }, messageVo?.displayTime)
        // The text comes from IMChatTime, which formats the chosen time together with displayTime.
        itemView.findViewById<TextView>(R.id.messageTimeTv)?.text = date
    }

    override fun itemViewMaskAnimated() {
        super.itemViewMaskAnimated()
    }
}
