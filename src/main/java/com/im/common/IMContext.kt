/*
 * Bundles the shared runtime objects for one context: an event bus, a network factory, the space,
 * and user and shared database queues, with the database, key-value store, current user and
 * full-text queue assigned afterwards.
 */
package com.im.common

import androidx.room.RoomDatabase
import com.im.common.db.DBQueue
import com.im.common.net.config.IMNetFactory
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus

open class IMContext<U,S>(
        /**
         * 事件
         */
        var nc: EventBus = EventBus.getDefault(),

        /**
         * 网络工厂
         */
        var nf: IMNetFactory = IMNetFactory(),
        var space: IMContextSpace,
        var userDbQueue:DBQueue<U>,
        var shareDbQueue:DBQueue<S>){
    var db:RoomDatabase?=null
    var mmkv: MMKV?= null
    var me: Any? = null
        set(value) {
            field = value
        }
        get() {
            return field
        }

    var ftsDBQueue:DBQueue<*>? = null
        set(value) {
            field = value
        }
        get() {
            return field
        }
    inline fun <F> getFtsDbQueue(): DBQueue<F>? {
        // Generics are erased, so this checks only that the value is a DBQueue and never checks F.
        return ftsDBQueue as? DBQueue<F>
    }

    fun <T : RoomDatabase> setFtsDbQueue(queue: DBQueue<T>) {
        this.ftsDBQueue = queue
    }

    inline fun <reified T> getShareMe():T {
        // The cast throws if me is null or of another type, unless T accepts that value.
        return this.me as T
    }
}
