/*
 * Builds a SpannableStringBuilder in which each appended bitmap covers a piece of placeholder text
 * through an ImageSpan. Calls can be chained, and create returns the same builder.
 */
package com.im.common.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.blankj.utilcode.util.Utils

/**
 * 拼接图片span的文本
 */
class IMSpanUtils {
    private val builder = SpannableStringBuilder()

    /**
     * align: 0 bottom, 1 baseline, 2 center
     */
    fun appendImage(bitmap: Bitmap, align: Int): IMSpanUtils = append(bitmap, "<img>", align)

    /**
     * 输入框中的表情: 图片覆盖表情编码, 文本内容仍为编码
     */
    fun appendImage(bitmap: Bitmap, emoji: ExpressionEmoji): IMSpanUtils = append(bitmap, emoji.code, 2)

    fun create(): SpannableStringBuilder = builder

    private fun append(bitmap: Bitmap, text: String, align: Int): IMSpanUtils {
        // Taken before the append, so the span covers exactly the new text: with a length of 5 and
        // a code of 4 characters, the span is 5 to 9.
        val start = builder.length
        builder.append(text)
        // Bounds match the bitmap's pixel size, so the image is drawn unscaled.
        val drawable = BitmapDrawable(Utils.getApp().resources, bitmap).apply { setBounds(0, 0, bitmap.width, bitmap.height) }
        // Exclusive on both ends, so text typed at either edge of the image does not join the
        // span.
        builder.setSpan(ImageSpan(drawable, align), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
