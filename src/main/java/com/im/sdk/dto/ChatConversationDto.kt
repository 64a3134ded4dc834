/*
 * Holds one conversation entry, identified by aChatId alone; amid and both timestamps play no part
 * in equality.
 */
package com.im.sdk.dto

class ChatConversationDto {
    var aChatId: String = ""
    var amid: String? = ""
    var timeStamp: Long? = 0L
    var showTimeStamp: Long? = 0L

    /**
     * The hash follows aChatId, so keep aChatId unchanged while the object is in a hash set or
     * map.
     */
    override fun hashCode(): Int {
        return aChatId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ChatConversationDto -> false
            this.aChatId != other.aChatId -> false
            else -> true
        }
    }

    override fun toString(): String {
        return "aChatId = $aChatId"
    }
}
