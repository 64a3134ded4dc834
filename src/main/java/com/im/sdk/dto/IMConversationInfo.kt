/*
 * Bundles a conversation aChatId with a nested item carrying its optional avatar and a name that
 * defaults to empty.
 */
package com.im.sdk.dto

class IMConversationInfo(
    var aChatId: String,
    var item: IMConversationInfoItem
) {
    class IMConversationInfoItem(
        var avatarInfo: IMAvatar? = null,
        var name: String? = ""
    )

    override fun toString(): String {
        return "IMConversationInfo(aChaId='$aChatId', name = ${item.name} avatar = ${item.avatarInfo})"
    }
}
