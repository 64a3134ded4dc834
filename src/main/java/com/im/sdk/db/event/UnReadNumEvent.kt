/*
 * Event carrying the unread message count. call stores the posted data and forwards it to the
 * listener set with observe, and getData returns the last stored value.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent

/**
 * 未读消息数量更新
 */
class UnReadNumEvent(var mData: EventData? = null) : CommonEvent {
    private var mCallback: UnReadNumListener? = null
    fun observe(callback: UnReadNumListener? = null): UnReadNumEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        // The type comes from the simple class name, so every UnReadNumEvent instance has the same
        // event type.
        return javaClass.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        mData = t as EventData?
        mCallback?.onUnReadNumChange(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    data class EventData(var unReadNum: Int = 0)

    interface UnReadNumListener {
        fun onUnReadNumChange(data: EventData?)
    }
}
