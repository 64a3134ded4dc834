/*
 * Click listener that sends a moment message tap to the cell view's delegate with the message's
 * amid and the moment message's mid, dropping taps that come too soon after the previous one.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import com.im.sdk.view.vo.IMMessageVo

internal class IMMomentMessageCellViewOnBindInlinedClickDefaultClosure(
    private val debounceTime: Long,
    private val view: IMMomentMessageCellView,
    private val message: IMMessageVo

) : View.OnClickListener {
    private var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        // A zero window turns debouncing off, so every click is forwarded and lastClickTime is
        // never updated.
        if (debounceTime == 0L) {
            view.delegate?.onMomentMessageClick(message.amid, message.momentMessage?.mid)
            return
        }
        // Ignore clicks that arrive within the debounce window
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            view.delegate?.onMomentMessageClick(message.amid, message.momentMessage?.mid)
        }
        // This is set even for dropped clicks. With a 400 ms window and taps 300 ms apart, only
        // the first tap is forwarded.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
