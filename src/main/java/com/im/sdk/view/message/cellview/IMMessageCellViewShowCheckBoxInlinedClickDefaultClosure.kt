/*
 * Click listener that passes the click on to the view from multiCheckCoverViewStub's get(). It
 * drops clicks within debounceTime ms of the previous click, dropped ones included, and zero turns
 * this off.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View

class IMMessageCellViewShowCheckBoxInlinedClickDefaultClosure(
    private val debounceTime: Long,
    private val cellView: IMMessageCellView,
) : View.OnClickListener {
    // 上次点击时间
    private var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        if (debounceTime == 0L) {
            cellView.multiCheckCoverViewStub?.get()?.performClick()
            return
        }
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            cellView.multiCheckCoverViewStub?.get()?.performClick()
        }
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
