/*
 * Shows a message's delivery state as an image: a fixed icon for read, sent or failed, or an
 * endlessly rotating loading icon while sending. Chat bubbles use showMessageStatus, which also
 * has white icon variants for media messages. Conversation list items use
 * showMessageStatusConversation. Icons come from the theme's color model and fall back to bundled
 * drawables when the theme gives null. The one animator field is shared state: showLoading creates
 * it, every non-sending status ends and clears it, and detach, host destruction and hideLoading
 * stop it.
 */
package com.im.sdk.view.message.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.im.sdk.R
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.theme.IMThemeUtils

class IMMessageSendingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Rotation animator for the loading state. It is null before the first showLoading call, after
     * any read, sent or failed status, and after hideLoading.
     */
    private var animator: ObjectAnimator? = null

    /**
     * Remembers the mode of the last showLoading call so onAttachedToWindow can restart with the
     * same icon set. The media flag is not kept, so a restart uses non-media icons.
     */
    private var isConversationItem = false

    /**
     * Registered on the context's lifecycle by showLoading. When the host is destroyed it stops
     * the animator but keeps the reference.
     */
    private var defaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            animator?.let {
                it.end()
                it.cancel()
            }
        }
    }

    /**
     * 消息状态变更时, 立即更改动画显示
     */
    fun showMessageStatus(status: Int, isSingle: Boolean, isMediaMessage :Boolean= false) {
        // Any status code other than Readed, Sent or Sending falls through to the failure icon.
        when (status) {
            IMMessageStatus.Readed.value() -> {
                animator?.let {
                    it.end()
                    animator = null
                }
                // isSingle decides between the read icon and the sent icon. For example, Readed
                // with isSingle=false looks the same as Sent.
                val drawable =
                    if (isSingle) {
                        if(isMediaMessage)
                        IMThemeUtils.default().colorModel.readIconWhite
                        else
                        IMThemeUtils.default().colorModel.chatReadIcon
                    } else {
                        if(isMediaMessage)
                        IMThemeUtils.default().colorModel.sendIconWhite
                        else
                        IMThemeUtils.default().colorModel.chatSendIcon
                    }

                // A null theme drawable means the bundled resource is used instead.
                drawable?.let {
                    this.setImageDrawable(drawable)
                } ?: run {
                    if (isSingle) setImageResource(R.drawable.ic_conversation_message_readed)
                    else setImageResource(R.drawable.ic_conversation_message_received)
                }


            }
            IMMessageStatus.Sent.value() -> {
                animator?.let {
                    it.end()
                    animator = null
                }
                val drawable =
                    if(isMediaMessage)
                    IMThemeUtils.default().colorModel.sendIconWhite
                    else
                    IMThemeUtils.default().colorModel.chatSendIcon
                drawable?.let {
                    this.setImageDrawable(drawable)
                } ?: run {
                    this.setImageResource(R.drawable.ic_conversation_message_received)
                }

            }
            IMMessageStatus.Sending.value() -> {
                // If a spinner is already running, showLoading returns early, so binding the same
                // sending message again does not restart the rotation.
                showLoading(false, isMediaMessage)
            }
            else -> {
                animator?.let {
                    it.end()
                    animator = null
                }
                val drawable =
                    if(isMediaMessage)
                        IMThemeUtils.default().colorModel.sendFailIconWhite
                    else
                        IMThemeUtils.default().colorModel.chatMessagesSendFailIcon
                drawable?.let {
                    this.setImageDrawable(drawable)
                } ?: run {
                    this.setImageResource(R.drawable.ic_conversation_message_error)
                }

            }
        }
    }
    /**
     * 消息状态变更时, 立即更改动画显示
     */
    fun showMessageStatusConversation(status: Int, isSingle: Boolean) {
        // Same mapping as showMessageStatus, but with the conversation-list icon set and no media
        // variants.
        when (status) {
            IMMessageStatus.Readed.value() -> {
                animator?.let {
                    it.end()
                    animator = null
                }
                val drawable =
                    if (isSingle) {
                        IMThemeUtils.default().colorModel.conversationReadIcon
                    } else {
                        IMThemeUtils.default().colorModel.conversationSendIcon
                    }
                drawable?.let {
                    this.setImageDrawable(drawable)
                } ?: run {
                    if (isSingle) setImageResource(R.drawable.ic_conversation_message_readed)
                    else setImageResource(R.drawable.ic_conversation_message_received)
                }


            }
            IMMessageStatus.Sent.value() -> {
                animator?.let {
                    it.end()
                    animator = null
                }
                val drawable =
                    IMThemeUtils.default().colorModel.conversationSendIcon

               drawable?.let {
                  this.setImageDrawable(drawable)
               } ?: run {
                  this.setImageResource(R.drawable.ic_conversation_message_received)
               }

            }
            IMMessageStatus.Sending.value() -> {
                showLoading(true, false)
            }
            else -> {
                animator?.let {
                    it.end()
                    animator = null
                }
                val drawable =
                    IMThemeUtils.default().colorModel.conversationMessagesSendFailIcon
                drawable?.let {
                    this.setImageDrawable(drawable)
               } ?: run {
                  this.setImageResource(R.drawable.ic_conversation_message_error)
                }

            }
        }
    }


    /**
     * Stops the rotation but keeps the reference, so reattaching can tell that loading was in
     * progress.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.let {
            it.end()
            it.cancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The stopped animator no longer reports isRunning, so showLoading builds and starts a new
        // one.
        animator?.let {
            showLoading(isConversationItem, false)
        }
    }


    fun setGone(){
        // Cancels without clearing the reference, so a later attach restarts the spinner.
        animator?.cancel()
        this.gone()
    }

    fun setVisible(){
        this.visible()
    }

    fun hideLoading() {
        animator?.let {
            it.end()
            it.cancel()
        }
        // Clearing the reference means a later onAttachedToWindow will not restart loading.
        animator = null
    }

    /**
     * 消息发送中使用的动画
     */
    fun showLoading(isConversationItem: Boolean = false , isMediaMessage : Boolean = false) {
        // Stored before the early return below, so the remembered mode is updated even when the
        // spinner keeps running.
        this.isConversationItem = isConversationItem

        // A running spinner is left untouched. Otherwise the observer is removed and then
        // re-added, so repeated calls leave a single registration on a context that must be a
        // LifecycleOwner.
        animator?.let {
            if (it.isRunning) return
        }
        (context as LifecycleOwner).lifecycle.removeObserver(defaultLifecycleObserver)
        (context as LifecycleOwner).lifecycle.addObserver(defaultLifecycleObserver)

        // The media flag takes priority over isConversationItem when picking the icon.
        val drawable = if (isMediaMessage)
            IMThemeUtils.default().colorModel.sendingIconWhite
            else{
            if (isConversationItem)
            IMThemeUtils.default().colorModel.conversationMessagesSendingIcon
            else
            IMThemeUtils.default().colorModel.chatMessagesSendingIcon
            }

        drawable?.let {
            this.setImageDrawable(drawable)
        } ?: run {
            this.setImageResource(R.drawable.ic_chat_send_loading)
        }
        // Both pivot coordinates come from the layout height, which puts the pivot at the center
        // of a square view.
        this.pivotX = (layoutParams.height / 2).toFloat()
        this.pivotY = (layoutParams.height / 2).toFloat()

        // Makes one full turn every 1200 ms at constant speed and repeats until it is ended or
        // cancelled.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
        animator?.let {
            it.duration = 1200
            it.interpolator = LinearInterpolator()
            it.repeatCount = ObjectAnimator.INFINITE
            it.start()
        }


    }
}
