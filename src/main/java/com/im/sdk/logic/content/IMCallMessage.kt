/*
 * Records how a call ended, its call type, an optional duration and the operator id. Helper
 * methods classify the call type.
 */
package com.im.sdk.logic.content

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class IMCallMessage(
    val type: Int = IMCallMessage.Type.CANCEL.value,
    val duration: String? = null,
    val callType: Int = IMCallMessage.CallType.VOICE.value,
    val operatorId: String? = ""
) : Parcelable {
    /**
     * Codes are compared by value, not by ordinal, and no entry uses 2.
     */
    enum class Type(val value: Int) {
        CANCEL(0), // 主动断开
        DENY(1), // 来电拒绝
        HANGUP(3), // 主动挂断
        NOANSWER(4) // 未接听
    }

    enum class CallType(val value: Int) {
        VIDEO(0),
        VOICE(1),
        GROUP_VIDEO(2),
        GROUP_VOICE(3),
    }

    /**
     * If callType is outside 0 to 3, both isSingle and isGroup return false.
     */
    fun isSingle(): Boolean {
        return callType == CallType.VIDEO.value || callType == CallType.VOICE.value
    }

    fun isGroup(): Boolean {
        return callType == CallType.GROUP_VIDEO.value || callType == CallType.GROUP_VOICE.value
    }

    /**
     * This is true only for one-to-one video, so GROUP_VIDEO gives false.
     */
    fun isVideo(): Boolean {
        return callType == CallType.VIDEO.value
    }
}
