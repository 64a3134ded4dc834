/*
 * Marker interfaces for spans on input text, plus a builder that turns a user's spanned name into
 * a Spannable carrying the user object as a span over its whole length.
 */
package com.im.sdk.view.util.at

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import com.im.sdk.view.vo.IMAtUserVo

/**
 * 作为 span 绑在输入框文字上的数据（@ 的用户）
 */
interface IMDataBindingSpan

/**
 * 文字被改动后失效的 span
 */
interface IMDirtySpan {
    fun isDirty(text: Spannable): Boolean
}

/**
 * 微博式 @：" @名字  " 整体绑定用户，删除时整体删除
 */
class IMAtWeiboIMAtMethod {
    fun newSpannable(user: IMAtUserVo): Spannable = SpannableString(user.getSpannedName()).apply {
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        setSpan(user, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
