/*
 * An @-mention of a user, stored in text as a span. getSpannedName builds how the mention is
 * shown, and isDirty rebuilds that same string to check whether the text under the span still
 * matches it.
 */
package com.im.sdk.view.vo

import android.text.Spannable
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.im.sdk.R
import com.im.sdk.view.util.at.IMDataBindingSpan
import com.im.sdk.view.util.at.IMDirtySpan

class IMAtUserVo(var uid: String?, var name: String?) : IMDataBindingSpan, IMDirtySpan {

    fun getSpannedName(): Spannable {
        return SpanUtils().apply {
            // Shown as one space, a blue @, the blue name and two spaces. A null name shows as
            // "null".
            append(" ")
            append("@").setForegroundColor(ColorUtils.getColor(R.color.theme_color_blue))
            append("$name").setForegroundColor(ColorUtils.getColor(R.color.theme_color_blue))
            append("  ")
        }.create()
    }

    override fun isDirty(text: Spannable): Boolean {
        val spanStart = text.getSpanStart(this)
        val spanEnd = text.getSpanEnd(this)
        // A span that is not attached to the text has start −1, so it never counts as dirty. The
        // check compares plain strings only, so colours are ignored.
        return spanStart >= 0 && spanEnd >= 0 && text.subSequence(
            spanStart,
            spanEnd
        ).toString() != SpanUtils().apply {
            append(" ")
            append("@").setForegroundColor(ColorUtils.getColor(R.color.theme_color_blue))
            append("$name").setForegroundColor(ColorUtils.getColor(R.color.theme_color_blue))
            append("  ")
        }.create().toString()
    }
}
