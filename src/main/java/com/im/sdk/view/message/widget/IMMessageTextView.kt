/*
 * Text view for message bubbles. Touches that miss a clickable span go to the parent, a long press
 * over a link becomes the parent's long click, and URL spans are swapped for IMCustomUrlSpan. It
 * also reserves room for a trailing time label: setTextValue stores a reference text, a width and
 * a translation flag, and timeTextViewSeat compares line counts to set max lines and padding. Link
 * clicks and the public no-argument timeTextViewSeat reuse those stored values.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.im.sdk.R
import com.im.sdk.view.ext.getDimension
import com.im.sdk.view.util.IMCustomUrlSpan

class IMMessageTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Time of the last ACTION_DOWN over a span, compared on ACTION_UP with the long-press timeout.
     */
    private var mLastDownTime = 0L

    init {
        // No movement method is set. Span touch handling is done in dispatchTouchEvent instead.
        movementMethod = null
    }

    private val touchedLineBounds = RectF()
    /**
     * Captured once, after the attributes are applied. Restored whenever no room for the time
     * label is needed.
     */
    private val defaultMaxLines = maxLines
    private val defaultPaddingLeft = paddingLeft
    private val defaultPaddingTop = paddingTop
    private val defaultPaddingRight = paddingRight
    private val defaultPaddingBottom = paddingBottom
    private var oldText: CharSequence = ""
    private var widthSize = 0
    private var isTranslate = false

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Runs after every setText, so URL spans in new text are replaced straight away.
        replaceUrlSpan()
    }

    fun setTextValue(
        oldText: CharSequence,
        text: CharSequence,
        widthSize: Int,
        isTranslate: Boolean
    ) {
        this.oldText = oldText
        this.widthSize = widthSize
        this.isTranslate = isTranslate
        timeTextViewSeat(oldText, text, widthSize, isTranslate)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Returning false hands the event to the parent. A press on plain text therefore gets no
        // later events of that gesture.
        if (getTouchSpannable(event) == null) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastDownTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                // A press held for at least the long-press timeout triggers the parent's long
                // click and consumes the release.
                return if (System.currentTimeMillis() - mLastDownTime >= ViewConfiguration.getLongPressTimeout()) {
                    (parent as View).performLongClick()
                    true
                } else {
                    super.dispatchTouchEvent(event)
                }
            }
        }

        return super.dispatchTouchEvent(event)
    }

    private fun getTouchSpannable(event: MotionEvent): ClickableSpan? {
        val text = this.text
        if (text is Spannable) {
            // Converts the view coordinates into layout coordinates. Each value is computed
            // lazily, on first use.
            val touchX by lazy { event.x.toInt() - totalPaddingLeft + scrollX }
            val touchY by lazy { event.y.toInt() - totalPaddingTop + scrollY }
            val off by lazy { layout.getOffsetForHorizontal(layout.getLineForVertical(touchY), touchX.toFloat()) }
            // Stores the bounds of the touched line in the shared rectangle.
            touchedLineBounds.left = layout.getLineLeft(layout.getLineForVertical(touchY))
            touchedLineBounds.top = layout.getLineTop(layout.getLineForVertical(touchY)).toFloat()
            touchedLineBounds.right =
                layout.getLineWidth(layout.getLineForVertical(touchY)) + touchedLineBounds.left
            touchedLineBounds.bottom = layout.getLineBottom(layout.getLineForVertical(touchY)).toFloat()

            // Returns the first clickable span at the touched character offset.
            val link = text.getSpans(off, off, ClickableSpan::class.java)
            if (link.isNotEmpty()) {
                return link[0]
            }
        }
        return null
    }


    /**
     * 将 URLSpan 替换为带点击回调的 IMCustomUrlSpan
     */
    private fun replaceUrlSpan() {
        val text = this.text
        // Spans are replaced in place, and only when the stored text is a SpannableString.
        if (text is SpannableString) {
            val spans = text.getSpans(0, text.length, URLSpan::class.java)
            if (spans.isNotEmpty()) {
                spans.forEach { span ->
                    val url = span.url
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    text.removeSpan(span)
                    // Keeps the original range and URL. A click re-runs the time-label check with
                    // the values stored by setTextValue.
                    text.setSpan(
                        IMCustomUrlSpan(
                            url = url,
                            onClickListener = {
                                timeTextViewSeat(
                                    oldText, this.text, widthSize, isTranslate
                                )
                            }), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    /**
     * 翻译状态底部切换
     */
    fun timeTextViewSeat() {
        // Does nothing until setTextValue has stored a non-empty reference text.
        if (oldText.isEmpty()) return
        timeTextViewSeat(oldText, this.text, widthSize, isTranslate)
    }

    /**
     * 根据行数变化为时间预留位置
     */
    private fun timeTextViewSeat(oldText: CharSequence,newText: CharSequence,widthSize: Int,isTranslate: Boolean) {

        val oldStaticLayout = measureTextLine(oldText, widthSize)
        // 末尾追加两个字符作为时间的占位
        val newStaticLayout = measureTextLine("${newText}11", widthSize)

        // If the two placeholder characters add exactly one line, lines are capped and padding is
        // set. Example: reference text with 2 lines and new text plus placeholder with 3 lines
        // gives maxLines=2, top padding dp_8, and bottom padding dp_21 (dp_8 when translating).
        if ((newStaticLayout.lineCount - oldStaticLayout.lineCount) == 1) {
            maxLines = oldStaticLayout.lineCount
            if (isTranslate) {
                setPadding(0, getDimension(R.dimen.dp_8).toInt(), 0, getDimension(R.dimen.dp_8).toInt())
            } else {
                setPadding(0, getDimension(R.dimen.dp_8).toInt(), 0, getDimension(R.dimen.dp_21).toInt())
            }

        } else {
            // Any other difference, including zero or two or more lines, restores the XML
            // defaults.
            maxLines = defaultMaxLines
            setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom)
        }
    }

    /**
     * 计算文本排版布局
     */
    private fun measureTextLine( text: CharSequence, widthSize: Int
    ): StaticLayout {
        // On API 23 and above the layout is built with the builder, otherwise with the older
        // constructor. Both use this view's paint and the given width.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) StaticLayout.Builder.obtain(
            text, 0, text.length, paint, widthSize
        ).build()
        else StaticLayout(
            text, paint, widthSize, Layout.Alignment.ALIGN_NORMAL, 0f, 0f, true
        )
    }

}
