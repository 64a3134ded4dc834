/*
 * Orders response items by ascending sequence; with compareValues, a null sequence sorts first if
 * the type allows one.
 */
package com.im.sdk.logic.manager

import com.im.sdk.api.MessageSequenceV2ItemResponse

class IMManagerSyncRemoteMessagesInlinedSortedByClosure : Comparator<MessageSequenceV2ItemResponse> {
    override fun compare(o1: MessageSequenceV2ItemResponse, o2: MessageSequenceV2ItemResponse): Int {
        return compareValues(o1.sequence, o2.sequence)
    }
}
