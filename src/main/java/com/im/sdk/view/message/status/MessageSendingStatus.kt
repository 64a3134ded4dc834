/*
 * Status for a message that is still being sent. It plays the outgoing send sound once the passed
 * status reaches Sent or Readed.
 */
package com.im.sdk.view.message.status

import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.view.util.audio.SignalAudioManager

class MessageSendingStatus(status: Int) : MessageBaseStatus(status) {
    /**
     * 需要触发音频信号
     * 去信信号
     */
    override fun startSignal(currentStatus: Int, imUiSetting: IMUiSetting) {
        // Any other status, such as Sending or Send_Failure, plays nothing, and the sound also
        // needs isOpenSendMessageVoice.
        if (currentStatus == IMMessageStatus.Sent.value() || currentStatus == IMMessageStatus.Readed.value()) {
            //需要播放去信信号
            if (imUiSetting.isOpenSendMessageVoice) {
                SignalAudioManager.getInstance().startOutgoingRinger()
            }
        }
    }
}
