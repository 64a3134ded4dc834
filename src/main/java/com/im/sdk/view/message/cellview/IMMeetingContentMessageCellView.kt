/*
 * Renders one chat row for a call or meeting record message: a themed bubble whose text and end
 * icon describe how the call ended, plus a send time and, for outgoing messages, a delivery status
 * icon. A full bind runs onBind(message, position), which stores the message in messageVo, applies
 * colours by direction, then fills the call text, time and status. The payload overload redraws
 * only the time or the status from a Bundle, and only while the holder is still bound to the same
 * message id. setSendTime reads messageVo, so a full bind must have set it first. Taps on the
 * bubble go to onItemViewClick through a 400 ms debounce.
 */
package com.im.sdk.view.message.cellview

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.StringUtils
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.id.ChatId
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.time.IMMeetingTimeUtil
import com.im.sdk.view.vo.IMMessageVo

class IMMeetingContentMessageCellView : IMMessageCellView
{
    // Padding that onBind applies on one side of the message container: the right side for
    // outgoing messages and the left side for incoming ones.
    private var dp7 = 0
    constructor(
        view: View,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext,
        userDelegate: IMSdk.IMDelegate? = null,
        delegate: ChatView.ChatDelegate? = null,
        uiSetting: IMUiSetting = IMUiSetting()
    ): super(view, oss, imContext,delegate, userDelegate, uiSetting){
        // The click listener is attached once per holder, not per bind, so it reads layoutPosition
        // at tap time to find the item now shown in this row.
        messageContainerView?.let { messageContainerView ->
            messageContainerView.setOnClickListener(object : View.OnClickListener {

                private val debounceTime = 400L // 0.4 second
                private var lastClickTime: Long = 0

                override fun onClick(v: View) {
                    if (debounceTime == 0L) {
                        onItemViewClick(v,
                            layoutPosition,
                            getItem(layoutPosition),
                            false
                        )
                    } else {

                        // A tap is forwarded only if more than 400 ms have passed since the
                        // previous tap. Example: taps at 1000, 1300 and 1800 ms elapsed time
                        // forward the first, drop the second (300 ms gap) and forward the third
                        // (500 ms gap).
                        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                            onItemViewClick(v,
                                layoutPosition,
                                getItem(layoutPosition),
                                false)
                        }
                        // The time is stored on every tap, including dropped ones, so steady taps
                        // less than 400 ms apart keep being dropped after the first.
                        lastClickTime = SystemClock.elapsedRealtime()
                    }
                }
            })
        }

    }

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // Must be stored before setSendTime runs below, because setSendTime reads the time fields
        // from messageVo rather than from its argument.
        messageVo = message
        if (message.isOutMessage) {
            messageContainerView?.setPadding(0, 0, dp7, 0)
        } else {
            messageContainerView?.setPadding(dp7, 0, 0, 0)
        }

        // Text colour, bubble colour, time colour and outline all come from the same theme colour
        // model, with a receive set for incoming messages and a "me" set for outgoing ones.
        if (!message.isOutMessage) {
            itemView.findViewById<TextView>(R.id.im_message_text_content_tv)?.setTextColor(
                IMThemeUtils.getInstance().getColorModel().chatDetailReceiveTextColor
            )
            messageContainerView?.setMessageBackgroundColor(IMThemeUtils.getInstance().getColorModel().chatDetailReceiveTextBgColor)

            itemView.findViewById<TextView>(R.id.messageTimeTv)?.setTextColor(
                IMThemeUtils.getInstance().getColorModel()
                    .chatDetailReceiveTimeColor
            )

            val background: GradientDrawable = DrawableUtils.bgReceiveTextMessageOutLine(
                IMThemeUtils.getInstance().getColorModel().chatDetailReceiveTextFrameColor
            )
            // The layoutTextMessage view must exist in this row's layout, because its lookup is
            // used without a null check.
            itemView.findViewById<View>(R.id.layoutTextMessage).background = background
        } else {
            itemView.findViewById<TextView>(R.id.im_message_text_content_tv)?.setTextColor(
                IMThemeUtils.getInstance().getColorModel().chatDetailMeTextColor
            )
            messageContainerView?.setMessageBackgroundColor(IMThemeUtils.getInstance().getColorModel().chatDetailMeTextBgColor)
            itemView.findViewById<TextView>(R.id.messageTimeTv)?.setTextColor(
                IMThemeUtils.getInstance().getColorModel()
                    .chatDetailMeTimeColor
            )

            val background: GradientDrawable = DrawableUtils.bgSenderTextMessageOutLine(
                IMThemeUtils.getInstance().getColorModel().chatDetailMeTextFrameColor
            )
            itemView.findViewById<View>(R.id.layoutTextMessage).background = background
        }

        // Sets the call text and end icon first, so the tint step inside showMeetingContent finds
        // the icon that was just set.
        showMeetingContent(itemView.findViewById<TextView>(R.id.im_message_text_content_tv), message)
        setSendTime(message.createTime)
        setMessageStatus(message.status,ChatId.isSingle(message.onlyTwo),message)
    }

    override fun onBind(imMessage: IMMessageVo, position: Int, payloads: List<Any>) {
        super.onBind(imMessage, position, payloads)
        // An empty payload list means a full rebind, which super and the three-argument onBind
        // handle, so nothing more is done here.
        if (payloads.isEmpty()){
            return
        }
        // Drops the partial update when the holder now shows a different message, so the payload
        // is not applied to the wrong row.
        if (imMessage.mid != messageVo?.mid){
            return
        }
        // Only the first payload is read. It is used only if it is a Bundle, and any of its keys
        // other than the two below are ignored.
        val payload = payloads[0]
        if (payload !is Bundle){
            return
        }
        payload.keySet().forEach {
            when(it){
                "SendTime" -> setSendTime(payload.getLong("SendTime",0L))
                "MessageStatus" ->{
                    val messageStatus = payload.getInt(("MessageStatus"),0)
                    setMessageStatus(
                        messageStatus, ChatId.isSingle(imMessage.onlyTwo),
                        imMessage
                    )
                    // Besides refreshing this row's status icon, the new status is also passed to
                    // the inherited updateMessageStatus.
                    updateMessageStatus(messageStatus)

                }
            }
        }
    }

    // The status icon is shown and updated only for outgoing messages. Incoming rows hide it with
    // gone, so it takes no space.
    private fun setMessageStatus(messageStatus:Int,isSingle:Boolean,message: IMMessageVo){
        if (message.isOutMessage){
            itemView.findViewById<IMMessageSendingView>(R.id.imMessageStatusImg)?.visible()
            itemView.findViewById<IMMessageSendingView>(R.id.imMessageStatusImg)?.showMessageStatus(messageStatus,isSingle)

        }else{
            itemView.findViewById<IMMessageSendingView>(R.id.imMessageStatusImg)?.gone()
        }
    }
    private fun setSendTime(sendTime:Long){
        // The new time is written back into the bound message. Outgoing rows then show that
        // createTime, while incoming rows show sendTime, so a SendTime payload changes the text
        // shown only for outgoing messages.
        messageVo?.createTime = sendTime
        val sendTimeStr = IMChatTime.getChatTimeSpanString(
            if (messageVo?.isOutMessage == true) messageVo?.createTime?:0L else messageVo?.sendTime?:0L,
            messageVo?.displayTime)
        itemView.findViewById<TextView>(R.id.messageTimeTv)?.text = sendTimeStr
    }
    private fun showMeetingContent(
        textView: TextView,
        message: IMMessageVo
    ) {
        // 会议类型为 1、3 时使用时长图标
        val isMeetingVoice =
            message.imMeetingMessageContent?.meetingType == 1 || message.imMeetingMessageContent?.meetingType == 3
        // Meeting types 1 and 3 get the duration icon. Any other type, including a missing meeting
        // content, gets the video icon.
        val endIcon =
            if (isMeetingVoice) R.drawable.ic_chat_call_duration else R.drawable.ic_chat_call_video
        val meShareModel = imContext.me as? IMShareMeModel
        // If the current user is not an IMShareMeModel, meId is empty. It then does not match any
        // non-empty createUid, so the row uses the wording for the side that did not start the
        // call.
        val meId = meShareModel?.uid ?: ""
        // Each result picks one text, worded for the caller or for the callee. A null content, or
        // a result outside 1 to 8, sets no text or icon here.
        when (message.imMeetingMessageContent?.meetingResult) {
            // 通话时长
            1 -> {
                // The duration is endTime minus startTime in milliseconds, with a missing bound
                // counted as 0. For example, start 1000 and end 61000 give 60000, which is
                // formatted into the duration string.
                val meetingTime =
                    (message.imMeetingMessageContent?.endTime ?: 0L) - (message.imMeetingMessageContent?.startTime ?: 0L)
                val s = StringUtils.getString(com.im.sdk.R.string.string_meeting_duration)
                val meetingText = String.format(s, IMMeetingTimeUtil.millis2FitTimeSpan(meetingTime))

                setCallText(message, textView, meetingText, endIcon)
            }
            // 超时未应答
            2 -> {
                // Compares the current user's uid with the call creator to decide which side's
                // wording to show.
                val isCreate = meId == message.imMeetingMessageContent?.createUid
                var text= if (isCreate) { // 主动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_peer_timeout)
                } else { // 被动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_no_anwser)
                }
                setCallText(message, textView, text, endIcon)
            }
            //对方忙
            3 -> {
                val isCreate =  meId == message.imMeetingMessageContent?.createUid
                var text = if (isCreate) {
                    StringUtils.getString(com.im.sdk.R.string.string_single_meeting_peer_busy)
                } else{
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_no_anwser)
                }
                setCallText(message, textView, text, endIcon)
            }
            //已拒绝
            4 -> {
                var text = ""
                var isCreate = meId == message.imMeetingMessageContent?.createUid
                text = if (isCreate) {// 主动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_target_refuse)
                } else{ // 被动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_refuse)
                }
                setCallText(message, textView, text, endIcon)
            }
            //被取消
            5 -> {
                var text = ""
                var isCreate = meId == message.imMeetingMessageContent?.createUid
                text = if (isCreate) { // 主动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_cancel)
                } else {// 被动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_target_cancel)
                }
                setCallText(message, textView, text, endIcon)
            }

            // 转换为群音频
            6 -> {
                setCallText(
                    message,
                    textView,
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_change_to_group_voice),
                    endIcon
                )
            }

            // 转化为群视频
            7 -> {
                setCallText(
                    message,
                    textView,
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_change_to_group_video),
                    endIcon
                )
            }

            // 超过限制呼叫时间还没有应答
            8 -> {
                val isCreate = meId == message.imMeetingMessageContent?.createUid
                var text= if (isCreate) { // 主动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_peer_timeout)
                } else { // 被动
                    StringUtils.getString(com.im.sdk.R.string.string_meeting_no_anwser)
                }
                setCallText(message, textView, text, endIcon)
            }

        }

        // Index 2 of compoundDrawablesRelative is the end drawable set by setCallText. If it is
        // present, it is tinted to match the text colour for the message direction.
        textView.compoundDrawablesRelative[2]?.let { endDrawable ->
            if (message.isOutMessage) {
                endDrawable.setTint(
                    ContextCompat.getColor(
                        textView.context,
                        com.im.sdk.R.color.text_out_message_color
                    )
                )
            } else {
                endDrawable.setTint(
                    ContextCompat.getColor(
                        textView.context,
                        com.im.sdk.R.color.text_in_message_color
                    )
                )
            }
        }
    }

    private fun setCallText(
        vo: IMMessageVo,
        textView: TextView,
        text: String,
        endIcon: Int
    ) {
        textView.text = text
        // Sets the end icon at its intrinsic size and clears the start, top and bottom drawables,
        // so each result shows only the one end icon.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, endIcon, 0)
    }
}
