// Stands in for com.drake.spannable (liangjingkanji/spannable, not on Maven Central): replaceSpan, HighlightSpan and
// ClickableMovementMethod; only the members the SDK calls.
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * 对每个匹配：返回 CharSequence 则替换文字，返回其他对象则作为 span 设置在匹配文字上，返回 null 不变
 */
fun CharSequence.replaceSpan(regex: Regex, replacement: (MatchResult) -> Any?): CharSequence {
    val sb = SpannableStringBuilder(this)
    regex.findAll(this).toList().asReversed().forEach { m ->
        when (val r = replacement(m)) {
            null -> Unit
            is CharSequence -> sb.replace(m.range.first, m.range.last + 1, r)
            is Array<*> -> r.forEach { sb.setSpan(it, m.range.first, m.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            else -> sb.setSpan(r, m.range.first, m.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return sb
}
