/*
 * Binds a chat row that shows a virtual-currency transfer: the formatted amount with its coin
 * name, a themed outlined background, the send time and, for outgoing messages, a delivery-status
 * icon. The full bind stores the message in messageVo, fills every view and installs a debounced
 * click listener. The payload bind updates only status or time, and only while the row still holds
 * the same message id. setSendTime reads messageVo, so messageVo must be assigned before it runs.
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
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.util.IMCoin
import com.im.sdk.view.vo.IMMessageVo

//虚拟货币转账 消息体
class IMVirtualCurrencyTransferMessageCellView(
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
) : IMMessageCellView(
    view, oss, imContext, delegate, userDelegate, uiSetting
) {

    private val transferColor = ContextCompat.getColor(view.context, R.color.transparent)


    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // Must come before setSendTime, which reads messageVo; the payload bind also compares its
        // mid against this value.
        messageVo = message
        messageContainerView?.showBottom(true)
        itemView.findViewById<View>(R.id.descView)?.visible()
        messageContainerView?.setMessageBackgroundColor(getColor(R.color.white),false)

        val innerColor = IMThemeUtils.getInstance1().colorModel.chatDetailMediaInnerBorderColor // 内边描边颜色
        val outColor = IMThemeUtils.getInstance1().colorModel.chatDetailMediaOuterBorderColor // 外边描边颜色
        // The outline drawable is built from the theme's inner and outer media border colors.
        val getBg = DrawableUtils.bgMediaMessageOutLine(innerColor,outColor)

        itemView.findViewById<View>(R.id.messageTransferView)?.run {
            background = getBg
        }

        message.virtualCurrencyTransferMessageContent?.run {
            itemView.findViewById<TextView>(R.id.tvVirtualCurrencyTransferAmount).text =
                "${IMCoin.valueOf(message.virtualCurrencyTransferMessageContent?.amount?:0,message.virtualCurrencyTransferMessageContent?.coinDecimal?:0).toPlainString()} ${message.virtualCurrencyTransferMessageContent?.coinName}"
            itemView.findViewById<TextView>(R.id.descView).text = context.getString(R.string.string_wallet_transfer)
        }

        setSendTime(message.createTime)
        setMessageStatus(message.status, ChatId.isSingle(message.onlyTwo),message)

        //监听消息点击事件
        messageContainerView?.run {
            val debounceTime: Long = 400
            setOnClickListener(object : View.OnClickListener {
                // Starts at 0, so the first click always passes, because elapsedRealtime is far
                // beyond 400 ms.
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    if (debounceTime == 0L) {
                        // layoutPosition is read when the click happens, so the current adapter
                        // item is used rather than the position given at bind time.
                        onItemViewClick(v,layoutPosition,getItem(layoutPosition),false)
                    } else {
                        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime)
                            onItemViewClick(v,layoutPosition,getItem(layoutPosition),false)
                        // This updates even on ignored clicks. For example, clicks at 1000 and
                        // 1300 ms: the second is dropped (300 ≤ 400), and a third at 1600 is also
                        // dropped, because it is measured from 1300.
                        lastClickTime = SystemClock.elapsedRealtime()
                    }
                }
            })
        }
    }

    override fun onBind(imMessage: IMMessageVo, position: Int, payloads: List<Any>) {
        super.onBind(imMessage, position, payloads)
        if (payloads.isEmpty())
            return
        // The holder may have been rebound to another message, so stale payloads are ignored.
        if (imMessage.mid != messageVo?.mid) return
        // Only the first payload is read, and only if it is a Bundle.
        val payload = payloads[0] as? Bundle ?: return
        for (state in payload.keySet()) {
            when (state) {
                "MessageStatus" -> {
                    val msgStatus = payload.getInt("MessageStatus", 0)
                    setMessageStatus(msgStatus, ChatId.isSingle(imMessage.onlyTwo),imMessage)
                    updateMessageStatus(msgStatus)
                }

                "SendTime" -> {
                    val sendTime = payload.getLong("SendTime", 0L)
                    setSendTime(sendTime)
                }
            }
        }
    }

    private fun setMessageStatus(status: Int, isSingle: Boolean,message: IMMessageVo) {
        // Incoming messages hide the status icon.
        if (message.isOutMessage) {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.visible()
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.showMessageStatus(
                status,
                isSingle
            )
        } else {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.gone()
        }
    }

    private fun setSendTime(sendTime: Long) {
        // This overwrites the stored message's createTime with the given value.
        messageVo?.createTime = sendTime

        // Outgoing messages show createTime, which was just set; incoming messages show sendTime,
        // so the argument does not change their text. A null value falls back to 0.
        var time = if(messageVo?.isOutMessage == true)    messageVo?.createTime ?: 0
                   else                                   messageVo?.sendTime ?: 0

        val displayTime = IMChatTime.getChatTimeSpanString(time,messageVo?.displayTime)

        itemView.findViewById<TextView>(R.id.messageTimeTv)?.run {
            text =
                displayTime
        }
    }
}
