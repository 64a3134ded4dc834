/*
 * Contract for message status objects; startSignal receives a status value and the UI settings.
 */
package com.im.sdk.view.message.status

import com.im.sdk.config.IMUiSetting

interface MessageStatus {

    fun startSignal(currentStatus: Int, imUiSetting: IMUiSetting)
}
