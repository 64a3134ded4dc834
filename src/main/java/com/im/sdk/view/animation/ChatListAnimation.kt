/*
 * Item animator for the chat list. Added rows play an XML view animation, removed rows fade their
 * alpha to 0, and disappearing rows are laid out at their new place, then moved and faded. The
 * change duration is fixed. Each finished animation reports both the per-item dispatch and
 * dispatchAnimationsFinished, so RecyclerView releases the holder.
 */
package com.im.sdk.view.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import com.im.sdk.R

class ChatListAnimation : DefaultItemAnimator() {

    /**
     * 添加动画
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        // A null holder returns true without starting an animation or dispatching anything.
        holder ?: return true
        val animIn = AnimationUtils.loadAnimation(holder.itemView.context, R.anim.item_chat_list_animator_in)
        animIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Clears any listener left on the view's property animator before reporting the
                // add as finished.
                holder.itemView.animate().setListener(null)
                dispatchAddFinished(holder)
                dispatchAnimationsFinished()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // Starts at once through View.startAnimation rather than waiting for runPendingAnimations.
        holder.itemView.startAnimation(animIn)
        return true
    }

    /**
     * 删除动画
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        val view = holder!!.itemView
        val animation = view.animate()
        animation
            .setDuration(removeDuration)
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchRemoveStarting(holder)
                }

                // The holder is recycled after this, so alpha must return to 1; otherwise a reused
                // row would stay invisible.
                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    view.alpha = 1f
                    dispatchRemoveFinished(holder)
                    dispatchAnimationsFinished()
                }
            })
            .start()
        return true
    }

    /**
     * 消失动画
     */
    override fun animateDisappearance(
        viewHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ): Boolean {
        // If postLayoutInfo is null, the view's current left and top are used as the target
        // position.
        val oldViewLeft = preLayoutInfo.left
        val oldViewTop = preLayoutInfo.top
        val disappearingItemView = viewHolder.itemView
        val newViewLeft = (postLayoutInfo?.left ?: disappearingItemView.left)
        val newViewTop = postLayoutInfo?.top ?: disappearingItemView.top
        // Example: pre top 300, post top 120 moves the row only and returns animateMove's result.
        // Pre top 300 with no post info (view top 300) gives a zero-distance move and then the
        // fade, and the result is animateRemove's true.
        return if (oldViewLeft != newViewLeft || oldViewTop != newViewTop) {
            disappearingItemView.layout(
                newViewLeft,
                newViewTop,
                newViewLeft + disappearingItemView.width,
                newViewTop + disappearingItemView.height
            )
            animateMove(viewHolder, oldViewLeft, oldViewTop, newViewLeft, newViewTop)
        } else {
            disappearingItemView.layout(
                newViewLeft,
                newViewTop,
                newViewLeft + disappearingItemView.width,
                newViewTop + disappearingItemView.height
            )
            animateMove(viewHolder, oldViewLeft, oldViewTop, newViewLeft, newViewTop)
            animateRemove(viewHolder)
        }
    }


    override fun setChangeDuration(changeDuration: Long) {
        // Ignores the requested value; the change duration is always 50 ms.
        super.setChangeDuration(50L)
    }
}
