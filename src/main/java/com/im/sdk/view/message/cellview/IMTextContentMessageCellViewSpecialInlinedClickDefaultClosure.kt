/*
 * Passes clicks to the cell's item click handler with the item at the current layout position, and
 * drops any click that comes within debounceTime of the previous one.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View

class IMTextContentMessageCellViewSpecialInlinedClickDefaultClosure(
    private val debounceTime: Long,
    private val cellView: IMTextContentMessageCellView
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (debounceTime == 0L) {
            // no debounce
            cellView.onItemViewClick(v, cellView.layoutPosition, cellView.getItem(cellView.layoutPosition), false)
            return
        }
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            cellView.onItemViewClick(v, cellView.layoutPosition, cellView.getItem(cellView.layoutPosition), false)
        }
        // Dropped clicks also reset the time. With debounceTime 500, clicks at 1000, 1300 and 1700
        // are handled only at 1000.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
