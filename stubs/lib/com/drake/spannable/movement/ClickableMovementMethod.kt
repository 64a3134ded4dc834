// Stands in for com.drake.spannable.movement.ClickableMovementMethod (liangjingkanji/spannable, not on Maven Central).
package com.drake.spannable.movement

import android.text.method.LinkMovementMethod

/** 让 ClickableSpan 可点击 */
class ClickableMovementMethod : LinkMovementMethod() {
    companion object {
        private val method by lazy { ClickableMovementMethod() }

        @JvmStatic
        fun getInstance() = method
    }
}
