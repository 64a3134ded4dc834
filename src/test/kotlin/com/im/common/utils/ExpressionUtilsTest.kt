package com.im.common.utils

import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExpressionUtilsTest {

    // 文本消息、会话摘要里的表情码换成表情图: 表情图按自身大小画成位图再缩放 (没有大小的图会让这一步抛异常)
    @Test
    fun emojiCodesInTextBecomeImagesOfTheAskedSize() {
        Utils.init(RuntimeEnvironment.getApplication())
        val text = ExpressionUtils.getInstance().createEmoji(SpannableStringBuilder("hi [Smile] and [Cake]"), 20, 20)
        val spans = text.getSpans(0, text.length, ImageSpan::class.java)
        assertEquals(2, spans.size)
        spans.forEach { assertEquals(20, (it.drawable as BitmapDrawable).bitmap.width) }
        assertEquals("hi ", text.substring(0, text.getSpanStart(spans.minBy { text.getSpanStart(it) })))
    }
}
