/*
 * Handles taps on a quoted message, with optional debouncing, and forwards each accepted tap to
 * the cell view. The item passed along is the one at the cell's current adapter position.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class IMTextContentMessageCellViewBindQuoteMessageInlinedClickDefaultClosure(private val debounceTime: Long,
                                            private val view: IMTextContentMessageCellView,
                                            private val tvQuoteMessageName: AppCompatTextView?,
                                            private val tvQuoteMessageContent: AppCompatTextView?) : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // Zero turns debouncing off, so every tap is forwarded and lastClickTime is never
            // touched.
            if (debounceTime == 0L) {
                val viewHolder = view.getItem(view.bindingAdapterPosition)
                view.quoteMessageClick(v, viewHolder, tvQuoteMessageName, tvQuoteMessageContent)
            } else {
                // lastClickTime is updated even for ignored taps, so steady tapping stays blocked.
                // With debounceTime 500, taps at 1000, 1300 and 1900 ms fire, skip and fire.
                if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                    val viewHolder = view.getItem(view.bindingAdapterPosition)
                    view.quoteMessageClick(v, viewHolder, tvQuoteMessageName, tvQuoteMessageContent)
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }
    }
