/*
 * Callback through which MessageDraftEvent delivers updated draft data, possibly null.
 */
package com.im.sdk.db.event

interface MessageDraftListener {
    fun onDraftMessageUpdate(data: MessageDraftEvent.EventData?)
}
