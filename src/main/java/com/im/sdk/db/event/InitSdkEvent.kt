/*
 * Reports an SDK initialization status code as a CommonEvent typed by its class's simple name.
 * call stores the incoming EventData and forwards it to the listener registered with observe, and
 * create wraps a status in a fresh event.
 */
package com.im.sdk.db.event

import com.im.common.db.event.CommonEvent

/**
 * 初始化SDK事件
 */
class InitSdkEvent(var mData: EventData? = null): CommonEvent {
    private var mCallback:InitSdkListener? = null

    fun observe(callback: InitSdkListener? = null): InitSdkEvent {
        mCallback = callback
        return this
    }

    override fun getEventType(): Int {
        return javaClass.simpleName.hashCode()
    }

    override fun call(t: Any?) {
        mData = t as EventData?
        mCallback?.onInitSdk(mData)
    }

    override fun getData(): Any? {
        return mData
    }

    data class EventData(var status: Int = 0)

    companion object {
        fun create(status: Int): InitSdkEvent{
            return InitSdkEvent(EventData(status))
        }
    }

    interface InitSdkListener {
        fun onInitSdk(data: EventData?)
    }
}
