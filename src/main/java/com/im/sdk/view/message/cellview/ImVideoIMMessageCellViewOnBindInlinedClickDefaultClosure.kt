/*
 * Click listener for a video cell that forwards taps to onItemViewClick as plain clicks, dropping
 * repeats that arrive within debounceTime milliseconds.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import com.im.sdk.view.vo.IMMessageVo

class ImVideoIMMessageCellViewOnBindInlinedClickDefaultClosure(private val debounceTime: Long,private val cellView: ImVideoIMMessageCellView, private val message: IMMessageVo):
    View.OnClickListener {
    //防抖初始化时间
    private var lastClickTime:Long=0

    override fun onClick(v: View) {
        if (debounceTime == 0L) {
            cellView.onItemViewClick(v, cellView.adapterPosition, message, false)
            return
        } else if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            cellView.onItemViewClick(v, cellView.adapterPosition, message, false)
        }
        // The time is reset on every tap, including dropped ones, so tapping faster than
        // debounceTime keeps being ignored.
        lastClickTime = SystemClock.elapsedRealtime()
    }

}
