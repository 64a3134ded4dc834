/*
 * Immutable record that ties a user auid to a conversation aChatId and a name2 value.
 */
package com.im.sdk.dto

class IMConversationUserInfo(
    val auid: String,
    val aChatId: String,
    val name2: String
) {
    override fun toString(): String {
        return "IMConversationUserInfo(auid='$auid', aChatId='$aChatId', name2='$name2')"
    }
}
