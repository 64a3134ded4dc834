/*
 * Holds one message search hit, a list of aMids plus the matched message content; equality and
 * hashing use only the content's aChatId.
 */
package com.im.sdk.logic.vo

import com.im.sdk.dto.ChatMessageContentDto

class IMMessageSearchResult {

    var aMids:List<String>? = null
    var messageContent:ChatMessageContentDto? = null

    /**
     * Results with null content or a null aChatId all hash to 0 and compare equal.
     */
    override fun hashCode(): Int {
        return messageContent?.aChatId?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if(this === other)
            return true
        if(other !is IMMessageSearchResult){
            return false
        }
        if(messageContent?.aChatId != other.messageContent?.aChatId){
            return false
        }
        return true
    }

    override fun toString(): String {
        return "amid = ${messageContent?.amid} auid = ${messageContent?.auid}"
    }
}
