/*
 * Announces setting changes for a set of chat ids. send posts a new event through EventCenter and
 * create returns one without posting. observe attaches the listener that call notifies with the
 * received data.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

// 【会话】消息免打扰、置顶、阅后即焚时长变化监听

class IMConversationSettingEvent(var mData : EventData? = null) : CommonEvent {


    companion object {

        fun create(chatIds: Set<String>): IMConversationSettingEvent {

            return IMConversationSettingEvent(EventData(chatIds))
        }
        fun send(chatIds: Set<String>) {
            // Each send builds a new instance, so the posted event carries no listener.
            EventCenter.post(IMConversationSettingEvent(EventData(chatIds)))
        }
    }

    private var mCallback: ConversationSettingListener? = null

    fun observe(callback: ConversationSettingListener? = null): IMConversationSettingEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        return this::class.java.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        // Casting null is allowed and passes null to the listener; another type throws
        // ClassCastException.
        mData = t as EventData?
        mCallback?.onConversationSettingChanged(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    interface ConversationSettingListener {
        fun onConversationSettingChanged(data: EventData? = null)
    }

    data class EventData(var chatIds: Set<String>? = null)
}
