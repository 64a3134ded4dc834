/*
 * Forwards taps to the owning view's download listener as a stop-progress click, and drops any tap
 * that arrives within debounceTime milliseconds of the previous tap.
 */
package com.im.sdk.view.downview

import android.os.SystemClock
import android.view.View

class IMMediaPreviewDownViewInitClickInlinedClickDefaultClosure2(
    private val debounceTime: Long,
    private val view: IMMediaPreviewDownView
) : View.OnClickListener {
    private var lastClickTime: Long = 0


    override fun onClick(v: View) {
        if (debounceTime == 0L) {
            view.onDownloadListener?.onProgressStopClick()
            return
        }

        // Dropped taps still reset lastClickTime, so with a 500 ms window, taps 300 ms apart keep
        // being dropped until a gap longer than 500 ms occurs.
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            view.onDownloadListener?.onProgressStopClick()
        }

        // update latest clickTime
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
