// Stands in for at.grabner.circleprogress.CircleProgressView (jakob-grabner/Circle-Progress-View, not on Maven
// Central): a ring with a progress bar (0..100) and a centred text; only the members the SDK calls. Java, like the
// library, so Kotlin callers may write both `value = x` and `setValue(x)`.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float value = 0f;
    private String text = null;

    public CircleProgressView(Context context) { this(context, null); }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0x33000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    public float getValue() { return value; }

    public void setValue(float v) { value = Math.max(0f, Math.min(100f, v)); invalidate(); }

    public String getText() { return text; }

    public void setText(String t) { text = t; invalidate(); }

    public int getTextColor() { return textPaint.getColor(); }

    public void setTextColor(int c) { textPaint.setColor(c); invalidate(); }

    /** 多个颜色时取第一个 */
    public void setBarColor(int... colors) {
        // The library draws a gradient across all the colours given; this stub uses only the
        // first.
        if (colors.length > 0) barPaint.setColor(colors[0]);
        invalidate();
    }

    public void setRimColor(int color) { rimPaint.setColor(color); invalidate(); }

    /** 单位（%）颜色：与文字同色显示 */
    public void setUnitColor(int color) { setTextColor(color); }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight()) / 10f;
        rimPaint.setStrokeWidth(w);
        barPaint.setStrokeWidth(w);
        rect.set(w / 2, w / 2, getWidth() - w / 2, getHeight() - w / 2);
        canvas.drawArc(rect, 0f, 360f, false, rimPaint);
        canvas.drawArc(rect, -90f, value * 3.6f, false, barPaint);
        if (text != null) {
            textPaint.setTextSize(getHeight() / 4f);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
