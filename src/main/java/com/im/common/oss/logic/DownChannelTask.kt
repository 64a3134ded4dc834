/*
 * Holds one optional suspending action, typed by the nested single-method interface.
 */
package com.im.common.oss.logic

class DownChannelTask {
    fun interface Runnable {
        suspend fun run()
    }

    var task: Runnable? = null
}
