/*
 * Describes a bus event by numeric type, payload and handler.
 */
package com.im.common.db.event

abstract interface CommonEvent {
    /**
     *事件类型
     */
    fun getEventType(): Int

    /**
     *消息数据
     */
    fun getData(): Any?

    /**
     *执行事件
     */
    fun call(t: Any?)
}
