/*
 * An immutable result holding a chatId, an aChatId and an optional marker string.
 */
package com.im.sdk.view.vo

class IMConversationMarkerResult(
    val chatId: String,
    val aChatId: String,
    val marker: String?
)
