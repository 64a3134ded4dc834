// Stands in for at.grabner.circleprogress.CircleProgressView (jakob-grabner/Circle-Progress-View, not on Maven
// Central): a ring with a progress bar (0..100) and a centred text; only the members the SDK calls.
package at.grabner.circleprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val rimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = 0x33000000 }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.WHITE }
    private val rect = RectF()

    var value = 0f
        set(v) { field = v.coerceIn(0f, 100f); invalidate() }

    var text: String? = null
        set(v) { field = v; invalidate() }

    var textColor: Int
        get() = textPaint.color
        set(c) { textPaint.color = c; invalidate() }

    /** 多个颜色时取第一个 */
    fun setBarColor(vararg colors: Int) {
        if (colors.isNotEmpty()) barPaint.color = colors[0]
        invalidate()
    }

    fun setRimColor(color: Int) { rimPaint.color = color; invalidate() }

    /** 单位（%）颜色：与文字同色显示 */
    fun setUnitColor(color: Int) {
        textColor = color
    }

    override fun onDraw(canvas: Canvas) {
        val w = minOf(width, height) / 10f
        rimPaint.strokeWidth = w
        barPaint.strokeWidth = w
        rect.set(w / 2, w / 2, width - w / 2, height - w / 2)
        canvas.drawArc(rect, 0f, 360f, false, rimPaint)
        canvas.drawArc(rect, -90f, value * 3.6f, false, barPaint)
        text?.let {
            textPaint.textSize = height / 4f
            canvas.drawText(it, width / 2f, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }
    }
}
