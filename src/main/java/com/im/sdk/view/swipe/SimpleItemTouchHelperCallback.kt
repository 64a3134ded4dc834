/*
 * Drives a swipe-to-reply gesture on chat rows: ItemTouchHelper reports the horizontal offset, and
 * onChildDraw moves the avatar, name and message container while fading and sliding a reply icon.
 * The swipe thresholds are set out of reach, so the row always springs back. The reply callback
 * fires from onChildDraw once the offset passes a set distance and the finger lifts. isReturning,
 * currentDx and the two notified flags carry gesture state between frames and are cleared when the
 * offset returns to zero.
 */
package com.im.sdk.view.swipe

import android.graphics.Canvas
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.VibrateUtils
import com.im.sdk.R
import com.im.sdk.view.ext.getDimension
import kotlin.math.abs

class SimpleItemTouchHelperCallback(
    val onSwipe: (pos: Int) -> Unit,
    val isSwipeEnable: (pos: Int) -> Boolean,
): ItemTouchHelper.Callback() {

    // 是否处于回退的过程中
    private var isReturning: Boolean= false
    // 是否触发了震动反馈
    private var mVibrateNotified = false
    // 是否触发了滑动事件
    private var mSwipeNotified = false
    // 滑动超过这个距离，不再处理绘制
    private val DISTANCE: Int = getDimension(R.dimen.dp_120).toInt()
    // 回复图标的透明度
    private var mIconAlpha: Float = ZERO_FLOAT
    // 回复图标默认的X偏移量
    private val mSwipeIconDefaultTransitionX: Int = - getDimension(R.dimen.dp_50).toInt()
    // 回复图标跟随移动的最大距离，达到后触发震动和滑动回调
    private val mSwipeIconMaxDistance: Int = getDimension(R.dimen.dp_70).toInt()


    //通过返回值来告诉callback需要监听哪个方向的滑动
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = ItemTouchHelper.END
        return if (isSwipeEnable(viewHolder.bindingAdapterPosition)) {
            // While a row is still animating back, returning 0 blocks a new swipe; otherwise only
            // an end-direction swipe is allowed and dragging is off.
            if (isReturning) NONE_INT else makeMovementFlags(NONE_INT,ItemTouchHelper.END)
        } else {
            NONE_INT
        }
    }

    //拖拽处理
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Rows are never reordered.
        return false
    }

    /**
     * Lets a swipe start from touching the row itself rather than only through an explicit
     * startSwipe call.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // A threshold of ten row widths cannot be reached, so releasing never counts as a
        // completed swipe and the row always animates back.
        return 10f
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // Together with the velocity threshold below, this keeps any fling from completing the
        // swipe.
        return 1000000f
    }

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        return 1000000f
    }

    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        // Length in milliseconds of the spring-back animation.
        return 200
    }

    override fun interpolateOutOfBoundsScroll(recyclerView: RecyclerView, viewSize: Int, viewSizeOutOfBounds: Int, totalSize: Int, msSinceStartScroll: Long): Int {
        return super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll)
    }

    //滑动处理
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val mIconMessageReplyThumb: LottieAnimationView = viewHolder.itemView.findViewById(R.id.btnMessageReplyThumb)
        Log.d("111111", "onChildDraw()1111 called with: dX = $dX, dY = $dY, actionState = $actionState, isCurrentlyActive = $isCurrentlyActive")
        // Beyond DISTANCE the frame is skipped, so the children keep their last offset and the row
        // stays marked as returning.
        if (abs(dX) >= DISTANCE) {
            isReturning = true
            return
        }
        // super shifts the whole itemView by dX; it is put back to 0 below so only these three
        // children move while the reply icon keeps its own position.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        viewHolder.itemView.findViewById<View>(R.id.messageUserAvatarImg).translationX = dX
        viewHolder.itemView.findViewById<View>(R.id.messageUserNameTv).translationX = dX
        viewHolder.itemView.findViewById<View>(R.id.imMessageReceiveContainerViewBox).translationX = dX
        viewHolder.itemView.translationX = ZERO_FLOAT

        // Read by convertToAbsoluteDirection to refuse a new swipe while any offset remains.
        currentDx = dX

        // 复位处理
        if (dX == ZERO_FLOAT) {
            // A zero offset means the row is back at rest, so the gesture flags, icon animation,
            // alpha and icon offset are reset for the next swipe.
            isReturning = false
            mVibrateNotified = false
            mSwipeNotified = false
            mIconMessageReplyThumb.cancelAnimation()
            mIconAlpha = ZERO_FLOAT
            mIconMessageReplyThumb.translationX = mSwipeIconDefaultTransitionX.toFloat()
        } else {
            isReturning = true
            // The 50 is added as raw pixels; with DISTANCE at 360 px, a dX of 130 gives an alpha
            // of 0.5.
            mIconAlpha = (dX + 50) / DISTANCE
            if (dX <= mSwipeIconMaxDistance) {
                // The icon trails the row from its hidden offset until dX reaches the max
                // distance, then stays put.
                mIconMessageReplyThumb.translationX = mSwipeIconDefaultTransitionX + dX
            }
            if (dX.toInt() >= mSwipeIconMaxDistance) {
                // Fires once per gesture, because mVibrateNotified is cleared only when dX returns
                // to 0.
                if (!mVibrateNotified) {
                    // 震动反馈并播放回复图标动画
                    VibrateUtils.vibrate(50)
                    mIconMessageReplyThumb.playAnimation()
                    mVibrateNotified = true
                }
                //当用户松开手时触发swipe回调
                if (!isCurrentlyActive && !mSwipeNotified) {
                    // mSwipeNotified limits the reply callback to one call while the row keeps
                    // drawing frames on its way back.
                    onSwiped(viewHolder)
                    mSwipeNotified = true
                }
            }
        }
        mIconMessageReplyThumb.alpha = mIconAlpha
    }
    /**
     * Last horizontal offset drawn; a nonzero value means a row is still displaced.
     */
    private var currentDx = ZERO_FLOAT
    //已有偏移时禁止侧滑
    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        // Returning 0 disables swiping until the offset is back at exactly zero.
        if (abs(currentDx) != ZERO_FLOAT) {
            return 0//return 0禁止侧滑
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    data class ParentMetrics(val width: Float, val height: Float)

    // 触发调用外部的滑动事件回调
    private fun onSwiped(viewHolder: RecyclerView.ViewHolder) {
        onSwipe(viewHolder.bindingAdapterPosition)
    }
}
