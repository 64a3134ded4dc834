/*
 * Holds a message status value; startSignal does nothing here, and open subclasses may override
 * it.
 */
package com.im.sdk.view.message.status

import com.im.sdk.config.IMUiSetting

/**
 * 消息状态基类，默认状态变化不触发音频信号
 */
open class MessageBaseStatus(val status: Int) : MessageStatus {
    override fun startSignal(currentStatus: Int, imUiSetting: IMUiSetting) {}
}
