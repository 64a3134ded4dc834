/*
 * Kotlin extension helpers for Android views that cover visibility, rounded clipping, debounced
 * clicks and property animations, plus helpers that drive an empty-state animation view found
 * under R.id.emptyLottieImage. Each animation helper that takes an OnAnimationEndListener calls it
 * when the animator ends or is cancelled. When the start and end values are equal, it calls the
 * listener at once and does not animate. updateLayoutParams relies on new_ to build layout params
 * of the requested type by reflection when the view's current params are of another type, and
 * margin_bottom writes through updateLayoutParams.
 */
package com.im.sdk.view.ext

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.transition.TransitionSet
import com.im.sdk.R
import com.im.sdk.view.listener.OnAnimationEndListener
import com.im.sdk.view.widget.IMEmptyLottieAnimationView

/**
 * IM SDK
 */

/**
 * 显示view
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * 隐藏view（不占位）
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * 隐藏view（占位）
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

/**
 * view是否显示
 *
 * @return Boolean
 */
fun View.isShow(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * 设置view为圆角
 * @param corner Float 圆角大小
 */

fun View.setOutlineProvider(corner: Float) {
    // The rectangle is rebuilt from the view's current width and height each time the outline is
    // queried, so the corner follows later resizes; a null view gives a zero-size outline.
    val outLine = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height ?: 0, corner)
        }
    }
    outlineProvider = outLine
    clipToOutline = true
}

/**
 * 防重复点击
 *
 * @param debounceTime Long
 * @param block Function1<View, Unit>
 */
inline fun View.click(debounceTime: Long = 400L, crossinline block: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // 上次触发点击的时间
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // lastClickTime belongs to this listener object, starts at 0 so the first click always
            // runs, and only advances on accepted clicks. With 400 ms, clicks at 1000, 1300 and
            // 1450 ms run, are skipped (300 < 400) and run (450 ≥ 400).
            if (now - lastClickTime >= debounceTime) {
                lastClickTime = now
                block(v)
            }
        }
    })
}

/**
 * 纵向平移动画，可自定义时长及位置
 */
fun View.animatorTranslationY(duration: Long = 200, startY: Float = 0f, endY: Float? = null) {
    // Without endY the view moves from startY to its own height as read now, e.g. a 120 px tall
    // view slides from 0 to 120; an unmeasured view has height 0 and does not move.
    val mAnimatorLearnTv = ObjectAnimator.ofFloat(this, "translationY", startY, endY ?: this.height.toFloat())
    mAnimatorLearnTv.duration = duration
    mAnimatorLearnTv.start()
}

/**
 * 横向平移动画，可自定义时长及位置
 */
fun View.animatorTranslationX(duration: Long = 200, startX: Float = 0f, endX: Float? = null) {
    val mAnimatorLearnTv = ObjectAnimator.ofFloat(this, "translationX", startX, endX ?: this.width.toFloat())
    mAnimatorLearnTv.duration = duration
    mAnimatorLearnTv.start()
}

/**
 * 动画调整控件宽度
 */
fun View.animatorWidth(
    duration: Long = 250L,
    startWidth: Int = 0,
    endWidth: Int = 0,
    onAnimationEndListener: OnAnimationEndListener? = null
) {
    // Equal widths skip the animator and call the listener synchronously, so callers still get a
    // completion callback.
    if (startWidth == endWidth) {
        onAnimationEndListener?.onAnimationEndListener()
        return
    }
    val anim = ValueAnimator.ofInt(startWidth, endWidth)
    anim.duration = duration
    // Each frame writes the animated width into the existing layout params and requests layout, so
    // layoutParams must be non-null here; 0 → 300 over 250 ms widens the view step by step to 300.
    anim.addUpdateListener {
        val width = it.animatedValue as Int
        val layoutParams = this.layoutParams
        layoutParams.width = width
        this@animatorWidth.layoutParams = layoutParams
        this@animatorWidth.requestLayout()
    }
    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) { }
        override fun onAnimationEnd(animation: Animator) {
            onAnimationEndListener?.onAnimationEndListener()
        }
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEndListener?.onAnimationEndListener()
        }
        override fun onAnimationRepeat(animation: Animator) {}
    })
    anim.start()
}

/**
 * 动画设置view透明度
 */
fun View.animationAlpha(
    duration: Long = 250L,
    startAlpha: Float = 0f,
    endAlpha: Float = 0f,
    onAnimationEndListener: OnAnimationEndListener? = null
) {
    // As in animatorWidth, equal alphas complete at once through the listener without touching the
    // view's alpha.
    if (startAlpha == endAlpha) {
        onAnimationEndListener?.onAnimationEndListener()
        return
    }
    val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha)
    alphaAnimator.duration = duration
    alphaAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) { }
        override fun onAnimationEnd(animation: Animator) {
            onAnimationEndListener?.onAnimationEndListener()
        }
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEndListener?.onAnimationEndListener()
        }

        override fun onAnimationRepeat(animation: Animator) {}
    })
    alphaAnimator.start()
}

/**
 * 动画设置view旋转角度
 */
fun View.animationRotation(
    duration: Long = 250L,
    startRotation: Float = 0f,
    endRotation: Float = 0f,
    onAnimationEndListener: OnAnimationEndListener? = null
) {
    // Same early completion as the alpha helper; rotation values are degrees around the view's
    // pivot.
    if (startRotation == endRotation) {
        onAnimationEndListener?.onAnimationEndListener()
        return
    }
    val alphaAnimator = ObjectAnimator.ofFloat(this, "rotation", startRotation, endRotation)
    alphaAnimator.duration = duration
    alphaAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) { }
        override fun onAnimationEnd(animation: Animator) {
            onAnimationEndListener?.onAnimationEndListener()
        }
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEndListener?.onAnimationEndListener()
        }

        override fun onAnimationRepeat(animation: Animator) {}
    })
    alphaAnimator.start()
}

/**
 * 清理transition
 */
fun TransitionSet.clear() {
    // i counts passes so the loop stops even if a removal does not lower transitionCount.
    var i = 0
    while (transitionCount > 0) {
        i += 1
        try {
            // Always removes index 0; a null entry ends the whole function through return.
            this.removeTransition(this.getTransitionAt(0) ?: return)
        } catch(e: Exception) {
            break
        }
        // Checked after each removal, so at most 101 transitions are removed per call.
        if (i > 100) {
            break
        }
    }
}

/**
 * 展示聊天空状态动画
 */
fun View?.showIMEmptyLottieAnimation(): Boolean {
    // Returns true only after play() is reached on a descendant with that id; a null receiver or a
    // null lookup gives false.
    if (this == null) return false
    findViewById<IMEmptyLottieAnimationView?>(R.id.emptyLottieImage)?.run {
        this.play()
    } ?: kotlin.run {
        return false
    }
    return true
}

/**
 * 停止聊天空状态动画
 */
fun View?.stopIMEmptyLottieAnimation() {
    if (this == null) return
    findViewById<IMEmptyLottieAnimationView?>(R.id.emptyLottieImage)?.run {
        this.pause()
    }
}

/**
 * 查询是否有IM聊天动画
 */
fun View?.isHaveIMEmptyLottieAnimation(): Boolean {
    // The id is looked up as a plain View, so presence is reported whatever the view's class.
    return this?.findViewById<View?>(R.id.emptyLottieImage) != null
}
/**
 * 隐藏聊天空状态动画
 */
fun View?.hiedEmptyLottieAnimation() {
    this?.findViewById<View?>(R.id.emptyLottieImage)?.run {
        this.gone()
    }
    // The typed lookup and pause run under a catch that drops any exception, so a failure there
    // cannot interrupt the hiding done above.
    try {
        this?.findViewById<IMEmptyLottieAnimationView?>(R.id.emptyLottieImage)?.run {
            this.pause()
        }
    } catch (e: Exception) {
    }
}

inline fun <reified T> new_(vararg params: Any): T {
    val c = T::class.java
    // Each argument's exact runtime class is used, so constructors declared with a supertype or
    // primitive parameter (an Int arrives as Integer) do not match and getDeclaredConstructor
    // throws.
    val types = params.map { it.javaClass }.toTypedArray()
    return c.getDeclaredConstructor(*types).apply { isAccessible = true }.newInstance(*params)
}

//泛型内联需要具体化
inline fun <reified T : ViewGroup.LayoutParams> View.updateLayoutParams(
    block: T.() -> Unit
) {
    // Otherwise a new T is built from a plain ViewGroup.LayoutParams holding only width and height
    // (0 when the view has none), so other fields such as existing margins are dropped; T needs a
    // constructor taking ViewGroup.LayoutParams, as MarginLayoutParams has.
    val params = layoutParams as? T ?: new_<T>(
        ViewGroup.LayoutParams(layoutParams?.width ?: 0, layoutParams?.height ?: 0)
    )
    block(params)
    // Reassigning applies the params in both cases, including a fresh object the view has never
    // held.
    layoutParams = params
}

/**
 * view的底部margin
 */
var View.margin_bottom: Number
    set(value) = updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = value.toInt() }
    get() = -1
