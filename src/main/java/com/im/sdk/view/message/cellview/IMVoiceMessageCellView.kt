/*
 * Binds one voice message row in the chat list. A full bind draws the voice item and colors the
 * bubble by message direction. It also wires clicks, long presses and seek-bar drags to the cell's
 * click handler and the seek delegate, then sets the time and send status. A partial bind
 * refreshes progress and play state, and applies status or time from a Bundle payload. messageVo
 * is stored during the full bind and later read by setSendTime and the payload check, so a full
 * bind must come first.
 */
package com.im.sdk.view.message.cellview

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.id.ChatId
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.click
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.message.widget.IMMessageVoiceItemView
import com.im.sdk.view.message.widget.IMVoiceTouchSeekBar
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMessageVo

class IMVoiceMessageCellView(
    view: View,
    imContext: IMSdk.IMSDKContext,
    val oss: OSS?,
    userDelegate: IMSdk.IMDelegate? = null,
    var voiceSeekTotouchDelegate: ChatView.VoiceSeekTotouchDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
) : IMMessageCellView(view, oss, imContext, delegate, userDelegate, uiSetting) {

    init {
        // Long press on the voice content looks up the item at adapterPosition and reports it as a
        // long click (true). Returning true consumes the event, so no plain click follows.
        itemView.findViewById<IMMessageVoiceItemView>(R.id.messageVoiceContentTv)?.setOnLongClickListener {
            val item = currentAdapter.getItem(adapterPosition) as IMMessageVo?
            onItemViewClick(it, adapterPosition, item, true)
            true
        }
    }

    private val mOutMessageBgColor: Int
    private val mInMessageBgColor: Int

    init {
        mOutMessageBgColor = ContextCompat.getColor(context, R.color.text_out_message_back_color)
        mInMessageBgColor = ContextCompat.getColor(context, R.color.text_in_message_back_color)
    }

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // Stored after super.onBind so that setSendTime and the payload mid check below read this
        // message.
        messageVo = message
        itemView.findViewById<IMMessageVoiceItemView>(R.id.messageVoiceContentTv)
            ?.bindData(message, oss, imContext)

        // Outgoing messages take the theme's "Me" background and frame colors; incoming ones take
        // the receive colors.
        if (message.isOutMessage) {
            messageContainerView?.setMessageBackgroundColor(IMThemeUtils.instance1.colorModel.chatDetailMeTextBgColor,frameColor = IMThemeUtils.instance1.colorModel.chatDetailMeTextFrameColor)
        } else {
            messageContainerView?.setMessageBackgroundColor(IMThemeUtils.instance1.colorModel.chatDetailReceiveTextBgColor,frameColor = IMThemeUtils.instance1.colorModel.chatDetailReceiveTextFrameColor)
        }

        // Listeners are reattached on every bind and look up the item at layoutPosition when
        // tapped, so a recycled row reports the message it currently shows.
        itemView.findViewById<AppCompatImageView>(R.id.messageVoiceIconImg)
            ?.click {
                val item = getItem(layoutPosition)
                onItemViewClick(it, layoutPosition, item, false)
            }
        itemView.findViewById<View>(R.id.messageVoiceTimeTv)?.click {
            val item = getItem(layoutPosition)
            onItemViewClick(it, layoutPosition, item, false)
        }
        // Each seek event is forwarded to the delegate with the current item and position.
        // Start-tracking falls back to progress 0 when the bar is null.
        itemView.findViewById<IMVoiceTouchSeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    val item = getItem(layoutPosition)
                    voiceSeekTotouchDelegate?.onProgressChanged(
                        seekBar,
                        progress,
                        fromUser,
                        item,
                        layoutPosition
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    val item = getItem(layoutPosition)
                    voiceSeekTotouchDelegate?.onStartTrackingTouch(
                        seekBar,
                        item,
                        seekBar?.progress ?: 0,
                        layoutPosition
                    )
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val item = getItem(layoutPosition)
                    voiceSeekTotouchDelegate?.onStopTrackingTouch(
                        seekBar,
                        item,
                        seekBar.progress,
                        layoutPosition
                    )
                }
            })

        // The seek bar's long click reports with messageContainerView as the view and long set to
        // true. Its plain click reports with the seek bar itself and false.
        itemView.findViewById<IMVoiceTouchSeekBar>(R.id.seekBar)
            .setLongClickListener {
                val item = currentAdapter.getItem(adapterPosition) as IMMessageVo?
                onItemViewClick(messageContainerView, adapterPosition, item, true)
            }
        itemView.findViewById<IMVoiceTouchSeekBar>(R.id.seekBar)
            .setClickListener {
                val item = getItem(layoutPosition)
                onItemViewClick(itemView.findViewById(R.id.seekBar), layoutPosition, item, false)
            }

        // On a full bind, a temporarily stopped voice is still drawn as playing. The payload path
        // below checks only isPlayVoice.
        if (message.isPlayVoice || message.isTempStopVoice) {
            itemView.findViewById<IMMessageVoiceItemView>(R.id.messageVoiceContentTv)
                .play(message.isOutMessage)
        } else {
            itemView.findViewById<IMMessageVoiceItemView>(R.id.messageVoiceContentTv)
                .stopPlay(message.isOutMessage)
        }

        setSendTime(message.createTime)
        setMessageStatus(
            message.status,
            ChatId.isSingle(message.onlyTwo),
            message
        )
    }

    /**
     * Progress and play state are refreshed on every partial bind, even when payloads is empty,
     * because this happens before the early returns.
     */
    override fun onBind(messageVo: IMMessageVo, position: Int, payloads: List<Any>) {
        // 进度条处理逻辑
        itemView.findViewById<IMVoiceTouchSeekBar>(R.id.seekBar).setProgress(messageVo.voiceProgress)
        if (messageVo.isPlayVoice) {
            itemView.findViewById<IMMessageVoiceItemView>(R.id.messageVoiceContentTv)
                .play(messageVo.isOutMessage)
        } else {
            itemView.findViewById<IMMessageVoiceItemView>(R.id.messageVoiceContentTv)
                .stopPlay(messageVo.isOutMessage)
        }
        if (payloads.isEmpty()) {
            return
        }

        // Only apply payloads meant for the message currently bound to this cell
        if (messageVo.mid != this.messageVo?.mid) {
            return
        }

        // Only the first payload is read; any later entries in the list are ignored.
        val payload = payloads.get(0)
        if (payload !is Bundle) {
            return
        }

        // Keys are handled one by one and unknown keys are skipped. A missing value falls back to
        // 0.
        payload.keySet().forEach {
            when (it) {
                "MessageStatus" -> {
                    val status = payload.getInt("MessageStatus", 0)
                    // The status icon and the base class's updateMessageStatus both receive the
                    // new status.
                    setMessageStatus(status, ChatId.isSingle(messageVo.onlyTwo), messageVo)
                    updateMessageStatus(status)
                }
                "SendTime" -> {
                    val createTime = payload.getLong("SendTime", 0)
                    setSendTime(createTime)
                }
            }
        }
    }

    private fun setMessageStatus(
        status: Int,
        isSingleChat: Boolean,
        messageVo: IMMessageVo
    ) {
        //只对自己发送的消息进行显示状态标示
        if (messageVo.isOutMessage) {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.visible()
            // isSingleChat comes from ChatId.isSingle(onlyTwo) and is passed through to the status
            // view.
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)
                ?.showMessageStatus(status, isSingleChat)
        } else {
            itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)?.gone()
        }
    }

    private fun setSendTime(sendTime: Long) {
        // The stored message is updated before formatting, so the line below reads the new value.
        messageVo?.createTime = sendTime
        // Outgoing messages display createTime and incoming ones display sendTime, with 0L if
        // either is null. For example, a SendTime payload of 5000 changes the shown text only for
        // an outgoing message.
        val timeDate = IMChatTime.getChatTimeSpanString(if(messageVo?.isOutMessage == true) messageVo?.createTime?:0L else messageVo?.sendTime?:0L,messageVo?.displayTime)
        itemView.findViewById<TextView>(R.id.messageTimeTv)?.text = timeDate

        // The time color follows the same outgoing/incoming split as the bubble.
        if (messageVo?.isOutMessage == true) {
            itemView.findViewById<TextView>(R.id.messageTimeTv)?.setTextColor(
                IMThemeUtils.instance1.colorModel.chatDetailMeTimeColor
            )
        } else {
            itemView.findViewById<TextView>(R.id.messageTimeTv)?.setTextColor(
                IMThemeUtils.instance1.colorModel.chatDetailReceiveTimeColor
            )
        }
    }
}
