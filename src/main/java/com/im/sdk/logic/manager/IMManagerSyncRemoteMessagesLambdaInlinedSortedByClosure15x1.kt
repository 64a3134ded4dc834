/*
 * Orders message entities by ascending sequence, using compareValues just as the response
 * comparator does.
 */
package com.im.sdk.logic.manager

import com.im.sdk.db.model.IMMessageEntity

class IMManagerSyncRemoteMessagesLambdaInlinedSortedByClosure15x1 : Comparator<IMMessageEntity> {
    override fun compare(o1: IMMessageEntity, o2: IMMessageEntity): Int {
        return compareValues(o1.sequence, o2.sequence)
    }
}
