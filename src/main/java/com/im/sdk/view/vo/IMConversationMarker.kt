/*
 * Pairs an aChatId with an optional avatar marker, with a readable toString.
 */
package com.im.sdk.view.vo

import com.im.sdk.dto.IMAvatar

//会话列表 marker
class IMConversationMarker(
    val aChatId: String,
    val markerVo: IMAvatar? = null
) {
    override fun toString(): String {
        return "IMConversationMarker(aChatId='$aChatId', markerVo=$markerVo)"
    }
}
