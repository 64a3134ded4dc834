/*
 * Click listener that dismisses the fragment. Unless debounceTime is zero, it ignores clicks that
 * come within debounceTime ms of the previous click.
 */
package com.im.sdk.view.dialog

import android.os.SystemClock
import android.view.View

class IMDelMessageOptFragmentIMInitViewInlinedClickDefaultClosure3(private val debounceTime: Long,
                           private val fragment: IMDelMessageOptFragmentIM
) : View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        if (debounceTime != 0L) {
            if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                v.apply { fragment.dismiss() }
            }
            // This is recorded on ignored clicks too.
            lastClickTime = SystemClock.elapsedRealtime()
        } else {
            v.apply { fragment.dismiss() }
        }
    }
}
