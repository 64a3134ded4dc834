/*
 * Wraps the default EventBus so that one callback receives posted CommonEvent payloads whose type
 * matches its own. With a LifecycleOwner, registration follows the owner's lifecycle: it registers
 * at ON_CREATE and unregisters at ON_DESTROY. Without an owner, it registers when constructed and
 * stays registered until removeCallback. Events are sent through the companion post and are
 * delivered on the main thread.
 */
package com.im.common.db.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * EventBus封装管理类
 * eventType可以定义一个统一常量管理类；data众多数据类型；
 */
class EventCenter<out T : CommonEvent>(owner: LifecycleOwner? = null) :
    LifecycleObserver {
    private var mCallback: CommonEvent? = null

    init {
        // Adding the observer replays lifecycle events up to the owner's current state, so
        // onCreate still registers when the owner is already created.
        owner?.let {
            owner.lifecycle.addObserver(this)
        } ?: EventBus.getDefault().register(this)
    }

    fun addCallback(callback:CommonEvent?) :EventCenter<T>{
        mCallback = callback
        return this
    }

    /**
     * This also unregisters from the bus, so a center without an owner stops receiving events
     * after this call.
     */
    fun removeCallback() :EventCenter<T>{
        mCallback = null
        onDestroy()
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**接收数据并分发
     * MAIN                 UI线程；不能执行耗时操作，否则回阻塞主线程
     * POSTING（默认）       在什么线程发送就在该线程接收事件（可能是子线程）；发送事件执行线程和接收数据执行线程同一线程，强行占用UI线程，同样restLinet请求网络的时候会抛异常；
     * BACKGROUND           在子线程中接收（post在UI线程，将弹子线程；post在子线程，将再该线程接收）；禁止有UI操作
     * ASYNC                在发送线程不一样的单独子线程中接收数据，可执行耗时操作；禁止有UI操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(commonEvent: CommonEvent) {
        // Example: a callback of type 3 ignores a posted event of type 5, and receives the data of
        // a posted type 3 event.
        if (mCallback!=null && mCallback?.getEventType() == commonEvent.getEventType()) {
            mCallback?.call(commonEvent.getData())
        }
    }

    companion object {
        fun <T : CommonEvent> handle(owner: LifecycleOwner? = null): EventCenter<T>{
            return EventCenter<T>(owner);
        }
        // 不写事件类型时：类型由 addCallback 返回处决定
        @JvmName("handleAny")
        fun handle(owner: LifecycleOwner? = null): EventCenter<Nothing> = EventCenter(owner)
        fun post(event: CommonEvent) {
            EventBus.getDefault().post(event)
        }

        /**
         * 解注册
         */
        fun remove() {
            EventBus.getDefault().unregister(this)
        }

    }
}
