/*
 * Maps a raw status integer to a MessageStatus by checking it against the four IMMessageStatus
 * values in order. An integer that matches none of them, such as an unknown code, yields
 * MessageOriginalStatus. The integer is passed on to whichever constructor is chosen.
 */
package com.im.sdk.view.message.status

import com.im.sdk.db.constant.IMMessageStatus

object MessageStatusFactory {
    fun create(status: Int): MessageStatus {
        return when (status) {
            IMMessageStatus.Sending.value() -> MessageSendingStatus(status)
            IMMessageStatus.Sent.value() -> MessageSentStatus(status)
            IMMessageStatus.Send_Failure.value() -> MessageSendFailureStatus(status)
            IMMessageStatus.Readed.value() -> MessageReadedStatus(status)
            else -> MessageOriginalStatus(status)
        }
    }
}
