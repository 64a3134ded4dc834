/*
 * Pairs a fixed conversation aChatId with an avatar that may be null and can be reassigned.
 */
package com.im.sdk.dto

class IMConversationAvatarInfo(
    val aChatId: String,
    var avatarInfo: IMAvatar? = null
) {
    override fun toString(): String {
        return "IMConversationNameInfo( aChatId='$aChatId', avatarInfo='$avatarInfo')"
    }
}
