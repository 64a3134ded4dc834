/*
 * Reports that info for the given chat ids changed, following the same pattern. create returns an
 * unposted event and send posts a new one via EventCenter. observe turns an instance into a
 * receiver whose call saves the data and forwards it to the listener.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

class IMConversationInfoEvent(var mData: EventData? = null) : CommonEvent {




    companion object {

        fun create(chatIds: Set<String>): IMConversationInfoEvent {

            return IMConversationInfoEvent(EventData(chatIds))
        }

        fun send(chatIds: Set<String>) {
            val event = IMConversationInfoEvent(EventData(chatIds))
            EventCenter.post(event)
        }
    }

    private var mCallback: ConversationInfoListener? = null

    fun observe(callback: ConversationInfoListener? = null): IMConversationInfoEvent{
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        // Same value for every instance, since only the simple class name is hashed.
        return this::class.java.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        // Replaces the stored data before notifying, so getData afterwards returns what was just
        // delivered.
        mData = t as EventData?
        mCallback?.onConversationInfoChanged(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    interface ConversationInfoListener {
        fun onConversationInfoChanged(data: EventData? = null)
    }

    data class EventData(var chatIds: Set<String>? = null)
}
