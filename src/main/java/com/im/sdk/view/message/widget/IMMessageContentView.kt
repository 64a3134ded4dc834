/*
 * Frame layout that paints a rounded GradientDrawable background with an optional thin stroke and
 * can clip its children to the same corners. showBottom toggles a descendant with id
 * viewBottomPlane and does nothing when there is none.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.im.sdk.R
import com.im.sdk.view.ext.setOutlineProvider

/**
 * 消息气泡的中间容器：圆角背景、描边，以及底部栏的显示
 */
class IMMessageContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * @param bgColor 气泡背景色
     * @param isClip 是否按圆角裁剪内容（红包、转账等自带描边的卡片传 false）
     * @param frameColor 气泡描边色
     * @param borderColor 媒体消息的外边框色（优先于 frameColor）
     */
    fun setMessageBackgroundColor(bgColor: Int, isClip: Boolean = true, frameColor: Int? = null, borderColor: Int? = null) {
        val radius = resources.getDimension(R.dimen.dp_10)
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            // With both colours null, no stroke is drawn.
            setColor(bgColor)
            (borderColor ?: frameColor)?.let { setStroke(resources.getDimension(R.dimen.dp_0_5).toInt(), it) }
        }
        // When not clipping, clipToOutline is switched off explicitly, which undoes clipping left
        // by an earlier call with isClip true.
        if (isClip) setOutlineProvider(radius) else clipToOutline = false
    }

    /**
     * 显示/隐藏气泡底部栏
     */
    fun showBottom(show: Boolean) {
        findViewById<View>(R.id.viewBottomPlane)?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
