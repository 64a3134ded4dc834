/*
 * Carries a conversation's chatId and aChatId, defaulting to empty, with an optional name.
 */
package com.im.sdk.db.result

data class IMConversationNameResult (
    var chatId:String="",
    var aChatId:String="",
    var name:String?=null
)
