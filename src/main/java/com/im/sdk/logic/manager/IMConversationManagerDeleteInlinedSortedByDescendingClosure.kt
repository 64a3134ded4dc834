/*
 * Both elements are cast to IMMessage, so sorting any other element type throws
 * ClassCastException.
 */
package com.im.sdk.logic.manager

import com.im.sdk.logic.info.IMMessage

/** Orders messages by messageId, largest first. */
class IMConversationManagerDeleteInlinedSortedByDescendingClosure<T> : Comparator<T> {

    /**
     * Arguments are swapped: messageIds 5 and 9 give a positive result, so 9 sorts first.
     */
    override fun compare(a: T, b: T): Int =
        compareValues((b as IMMessage).messageId, (a as IMMessage).messageId)
}
