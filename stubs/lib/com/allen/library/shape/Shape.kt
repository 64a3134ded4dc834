// Stands in for com.allen.library.shape (Allen's SuperTextView "shape" widgets, not on Maven Central): views whose
// background is a rounded GradientDrawable built by ShapeBuilder; only the members the SDK calls.
package com.allen.library.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

class ShapeBuilder {
    private val drawable = GradientDrawable()
    private var strokeWidth = 1
    private var strokeColor = 0

    fun setShapeStrokeColor(color: Int): ShapeBuilder {
        strokeColor = color
        return this
    }

    fun into(view: View?) {
        view ?: return
        drawable.cornerRadius = view.resources.displayMetrics.density * 4
        drawable.setStroke((strokeWidth * view.resources.displayMetrics.density).toInt(), strokeColor)
        view.background = drawable
    }
}

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var shapeBuilder: ShapeBuilder? = ShapeBuilder()
}

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var shapeBuilder: ShapeBuilder? = ShapeBuilder()
}
