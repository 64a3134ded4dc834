/*
 * An immutable result holding a chatId, an aChatId and a non-null subName.
 */
package com.im.sdk.view.vo

class IMConversationSubNameResult(
    val chatId: String,
    val aChatId: String,
    val subName: String
)
