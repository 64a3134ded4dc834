/*
 * Base class for a full-screen preview overlay that animates in from a list thumbnail and back
 * out. Its content is inflated in a posted block after construction, which then calls
 * onInitBaseView and starts the open animation. Opening and closing share animate, which always
 * interpolates the background colour. When the thumbnail's position is known, it also scales and
 * moves the transition view between that rectangle and full size. Dragging in the matrix layout
 * fades the background through dragValue. On release, the overlay either closes through
 * doTransitionHide, which removes it at the end, or resets the colour.
 */
package com.im.sdk.view.mediapreview.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.animation.doOnEnd
import com.im.common.oss.OSS
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.R
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.ext.loadVideo
import com.im.sdk.view.mediapreview.pager_transition.IMMatrixTouchEventLayout
import com.im.sdk.view.mediapreview.pager_transition.ImViewTransitionConfig
import com.im.sdk.view.mediapreview.pager_transition.RBaseViewHolder

/**
 * 转场布局：打开时预览图从列表缩略图位置放大到全屏、背景渐变，关闭(返回或下拉)时反向缩回后移除自己
 */
abstract class ViewTransitionView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    val oss: OSS?,
    val imContext: IMSDKContext
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Hooks set on this object must be in place before the posted block runs, because
     * onInitBaseView and the open animation read them.
     */
    val transitionConfig = ImViewTransitionConfig()
    val rootLayout: ViewGroup get() = this
    /**
     * Set in onInitBaseView, so this and previewView are null until the posted block has run.
     */
    var baseMatrixLayout: IMMatrixTouchEventLayout? = null
    var previewView: View? = null
    /**
     * Set to true when the open animation ends, and never reset.
     */
    private var animEnd = false
    private var animator: ValueAnimator? = null

    abstract fun getContentLayoutId(): Int

    init {
        // Posting defers inflation until after construction, so subclass property initializers
        // have run before getContentLayoutId and onInitBaseView are called.
        post {
            LayoutInflater.from(context).inflate(getContentLayoutId(), this, true)
            // Order matters: views must be found and wired before the open animation reads the
            // transition view and background view.
            onInitBaseView(RBaseViewHolder(this))
            startTransitionShow()
        }
    }

    open fun onInitBaseView(viewHolder: RBaseViewHolder) {
        // The ids are found by id; either field is null when the layout lacks that id.
        baseMatrixLayout = viewHolder.v(R.id.base_matrix_layout)
        previewView = viewHolder.v(R.id.base_preview_view)
        // 列表项放进拖动布局，下拉关闭
        viewHolder.v<View>(R.id.base_recycler_view)?.let { list ->
            (list.parent as? ViewGroup)?.removeView(list)
            // The list is moved out of its parent into the matrix layout at full size, so
            // drag-to-close moves it.
            baseMatrixLayout?.addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        baseMatrixLayout?.enableDrag = MediaPreview.instance.isEnableDragClose()
        baseMatrixLayout?.onDrag = { dragValue(it) }
        // On release, a close runs the closing animation; otherwise the background returns to the
        // full end colour.
        baseMatrixLayout?.onDragEnd = { close -> if (close) startFinishAnimation() else dragValue(0f) }
        (transitionConfig.onGetPagerImageUrl(MediaPreview.instance.strategy?.currentIndex() ?: 0) as? String)
            ?.takeIf { it.isNotEmpty() }?.let { (previewView as? android.widget.ImageView)?.loadVideo(it) }
    }

    fun isTransitionAnimEnd() = animEnd

    /** 缩略图在本布局中的位置 */
    private fun targetRect(): Rect? {
        // Without a target, or with a detached one, there is no rectangle, and the animation
        // changes only the colour.
        val target = transitionConfig.onGetTargetView() ?: return null
        if (!target.isAttachedToWindow) return null
        val t = IntArray(2).also { target.getLocationOnScreen(it) }
        val s = IntArray(2).also { getLocationOnScreen(it) }
        // The rectangle is the difference of the two screen positions. For example, a target at
        // (100, 500) on a view at (0, 80) gives left 100 and top 420.
        return Rect(t[0] - s[0], t[1] - s[1], t[0] - s[0] + target.width, t[1] - s[1] + target.height)
    }

    /** 从 from 到 to 动画：0 缩略图位置/起始背景色，1 全屏/结束背景色 */
    private fun animate(from: Float, to: Float, withView: Boolean, end: () -> Unit) {
        // The rectangle is computed only for animated transitions. With withView false the
        // duration is 0, so the animator jumps to its end value and still runs end.
        val rect = if (withView) targetRect() else null
        val view = transitionConfig.transitionAnimView(this)
        val bg = transitionConfig.backgroundColorAnimView(this)
        // Cancelling a running animator also fires its end listener. Closing during the open
        // animation therefore first marks the open as finished and calls onTransitionShowEnd.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = if (withView) transitionConfig.animDuration else 0L
            addUpdateListener {
                val f = it.animatedValue as Float
                transitionConfig.backgroundCurrentColor = ArgbEvaluator().evaluate(
                    f, transitionConfig.backgroundStartColor, transitionConfig.backgroundEndColor) as Int
                bg.setBackgroundColor(transitionConfig.backgroundCurrentColor)
                // The width check avoids dividing by zero before the transition view is laid out.
                if (rect != null && view != null && view.width > 0) {
                    // With the pivot at the top-left, scaling keeps that corner fixed, so the
                    // translation alone places it on the thumbnail's corner.
                    view.pivotX = 0f
                    view.pivotY = 0f
                    // Scale goes linearly from thumbnail size to 1. For a 270 px rectangle on a
                    // 1080 px view: 0.25 at f 0, 0.625 at f 0.5, and 1 at f 1.
                    view.scaleX = rect.width().toFloat() / view.width + (1 - rect.width().toFloat() / view.width) * f
                    view.scaleY = rect.height().toFloat() / view.height + (1 - rect.height().toFloat() / view.height) * f
                    // The offset shrinks to 0 as f reaches 1. A rectangle left of 100 gives 50 at
                    // f 0.5.
                    view.translationX = rect.left * (1 - f)
                    view.translationY = rect.top * (1 - f)
                }
            }
            doOnEnd { end() }
            start()
        }
    }

    private fun startTransitionShow() {
        onTransitionShowBeforeValues()
        // When openAnimation is false, the overlay shows at full size with the end colour at once.
        animate(0f, 1f, MediaPreview.instance.mediaPreviewConfig.openAnimation) {
            animEnd = true
            onTransitionShowEnd()
        }
    }

    open fun onTransitionShowBeforeValues() {}
    open fun onTransitionHideBeforeValues() {}
    open fun onTransitionShowEnd() {}

    /** 关闭：有动画时缩回缩略图位置，结束后移除 */
    open fun doTransitionHide(isOpenAnimation: Boolean) {
        onTransitionHideBeforeValues()
        // The reverse run ends by removing the overlay from its parent, with or without animation.
        animate(1f, 0f, isOpenAnimation) { noAnimRemoveFragment() }
    }

    /** 不带动画直接移除 */
    open fun noAnimRemoveFragment() {
        (parent as? ViewGroup)?.removeView(this)
    }

    /** 拖动中，背景随拖动变淡 */
    open fun dragValue(dragValue: Float) {
        // The endpoints are reversed: drag value 0 gives the end colour and 1 gives the start
        // colour. With the defaults, that fades from black toward transparent.
        transitionConfig.backgroundCurrentColor = ArgbEvaluator().evaluate(
            dragValue, transitionConfig.backgroundEndColor, transitionConfig.backgroundStartColor) as Int
        transitionConfig.backgroundColorAnimView(this).setBackgroundColor(transitionConfig.backgroundCurrentColor)
    }

    /** 下拉松手关闭 */
    open fun startFinishAnimation() {
        // Closing after a drag uses the same animation flag as opening.
        doTransitionHide(MediaPreview.instance.mediaPreviewConfig.openAnimation)
    }

    /** 释放动画 */
    open fun clear() {
        // Cancelling a running animator fires its end callback, so clearing during a close still
        // removes the overlay.
        animator?.cancel()
        animator = null
    }
}
