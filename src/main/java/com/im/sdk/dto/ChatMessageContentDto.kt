/*
 * Holds one chat message with its styled text, sender auid and status, identified by amid alone;
 * content, timestamps and status play no part in equality.
 */
package com.im.sdk.dto

import android.text.SpannableStringBuilder

class ChatMessageContentDto {
    var aChatId: String = ""
    var auid: String? = ""
    var messageContent: SpannableStringBuilder? = null
    var amid: String? = ""
    var timeStamp: Long? = 0L
    var showTimeStamp: Long? = 0L
    var status: Int? = 0

    override fun hashCode(): Int {
        // A null amid hashes to 0, and any two messages that both lack an amid compare equal.
        return amid?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ChatMessageContentDto -> false
            this.amid != other.amid -> false
            else -> true
        }
    }

    override fun toString(): String {
        return "amid = $amid auid = $auid"
    }
}
