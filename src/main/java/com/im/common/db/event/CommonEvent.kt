package com.im.common.db.event

abstract interface CommonEvent {
    /**
     *事件类型
     */
    val eventType: Int

    /**
     *消息数据
     */
    val data: Any?

    /**
     *执行事件
     */
    fun call(t: Any?)
}
