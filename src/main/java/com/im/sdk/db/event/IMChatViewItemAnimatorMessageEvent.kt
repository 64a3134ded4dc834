/*
 * Signals whether the chat view should use an item animator. send posts an event holding the flag.
 * addItemAnimatorCallback builds a data-less instance, binds it to the listener via observe, and
 * adds it as a callback on the handler obtained for the given lifecycle owner. When call later
 * runs on that instance, it replaces the instance's data and passes it to the listener.
 */
package com.im.sdk.db.event

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.event.CommonEvent
import com.im.common.db.event.EventCenter

class IMChatViewItemAnimatorMessageEvent(var mData: EventData? = null) : CommonEvent {

    companion object {

        /**
         * The flag defaults to true, so a bare send() asks for the animator.
         */
        fun send(isHaveItemAnimator: Boolean = true) {
            EventCenter.post(IMChatViewItemAnimatorMessageEvent(EventData(isHaveItemAnimator)))
        }

        fun addItemAnimatorCallback(
            lifecycleOwner: LifecycleOwner?,
            callback: MessageListener
        ): EventCenter<IMChatViewItemAnimatorMessageEvent> {
            return EventCenter.handle(lifecycleOwner)
                .addCallback(IMChatViewItemAnimatorMessageEvent().observe(callback))
        }
    }

    private var mCallback: MessageListener? = null

    fun observe(callback: MessageListener? = null): IMChatViewItemAnimatorMessageEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        return this::class.java.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        // A null argument is passed on to the listener as null.
        mData = t as EventData?
        mCallback?.onReceiveMessage(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    fun interface MessageListener {
        fun onReceiveMessage(data: EventData?)
    }

    data class EventData(var isHaveItemAnimator: Boolean = true)

}
