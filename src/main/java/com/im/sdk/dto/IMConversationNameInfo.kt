/*
 * Immutable pairing of a conversation's aChatId with its name.
 */
package com.im.sdk.dto

class IMConversationNameInfo(
    val aChatId: String,
    val name: String
) {
    override fun toString(): String {
        return "IMConversationNameInfo( aChatId='$aChatId', name='$name')"
    }
}
