/*
 * Toggles the image view's controller on each click, but ignores a click that comes within
 * debounceTime ms of the previous one; a debounceTime of zero turns the check off.
 */
package com.im.sdk.view.mediapreview.widget

import android.os.SystemClock
import android.view.View

class DebounceClickListener1(private val debounceTime: Long, private val imageView: ImCustomImageView) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (debounceTime == 0L) {
            imageView.toggleControllerVisibility()
            return
        } else if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            imageView.toggleControllerVisibility()
        }
        // This is also set for ignored clicks, so steady fast tapping keeps being suppressed.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
