/*
 * Debounces taps with one timestamp shared by every caller: a call within the window of the last
 * accepted call counts as fast.
 */
package com.im.sdk.view.util

import com.blankj.utilcode.util.TimeUtils

object ClickUtil {

    private const val longTime = 500

    private var fastClickTime = 0L

    fun isFastClick(time: Int = longTime): Boolean {
        val currentTime = TimeUtils.getNowMills()
        if (currentTime - fastClickTime < time) {
            return true
        }
        // Only accepted clicks move the timestamp, so a burst of fast taps does not extend the
        // window.
        fastClickTime = currentTime
        return false
    }

}
