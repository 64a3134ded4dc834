/*
 * A clickable span that keeps the matched text and its kind, one of the SPECIAL_ constants, and
 * paints it in the given color, underlined only when underlineVisible is true.
 */
package com.im.sdk.view.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class IMSpecialTextSpanUtil(val specialText: String, val color: Int, val type: Int, private val underlineVisible: Boolean = false): ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underlineVisible
    }

    override fun onClick(widget: View) {
    }

    companion object {
        const val SPECIAL_MENTION = 0 // 艾特
        const val SPECIAL_TOPIC = 1 // 话题
        const val SPECIAL_VIDEO = 2 // 视频
        const val SPECIAL_LOCATION = 3 // 定位信息
        const val SPECIAL_LINK = 4 // 链接
        const val SPECIAL_VIEW_MORE = 10 // 查看更多
        const val SPECIAL_COMMENT_DETAIL = 100 // 查看评论详情
    }
}
