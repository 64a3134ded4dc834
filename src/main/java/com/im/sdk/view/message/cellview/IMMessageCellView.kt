/*
 * Binds one chat message row (avatar, nickname, multi-select checkbox and content container) and
 * runs the row's highlight animations. onBind sets up the checkbox from the global multiple-select
 * state. It then decides whether to collapse the avatar and name by comparing the row with the
 * previous entry in the adapter's submitList. Finally it calls getUser, which shows the cached
 * name and avatar at once and reloads user info on the IO dispatcher. The width, background and
 * mask animations share the mAnimator and animatorSet slots, and clearAnimator cancels and nulls
 * both. A contact listener registered at construction calls getUser again when an update names the
 * bound uid.
 */
package com.im.sdk.view.message.cellview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.im.common.oss.OSS
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.dao.UserDBManager
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.view.ChatView
import com.im.sdk.view.adapter.IMIMCellView
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.animatorTranslationX
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.ext.getDimension
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.hide
import com.im.sdk.view.ext.visible
import com.im.sdk.view.image.IMImageView
import com.im.sdk.view.message.widget.IMChatMessageMultipleSelectObserver
import com.im.sdk.view.message.widget.IMMessageContentView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMDateUtils
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class IMMessageCellView(
    view: View,
    val mOSS: OSS?,
    val imContext: IMSdk.IMSDKContext,
    val delegate: ChatView.ChatDelegate? = null,
    val userDelegate: IMSdk.IMDelegate? = null,
    val uiSetting: IMUiSetting = IMUiSetting(),
    var onUpdateCardMessageContentDelegate: ChatView.OnUpdateCardMessageContentDelegate? = null,
) : IMIMCellView<IMMessageVo>(view) {
    /**
     * Every view here may be absent from a subclass layout; each use goes through ?. so a missing
     * id just skips that step.
     */
    private val avatarView: IMImageView? = view.findViewById(R.id.messageUserAvatarImg)
    internal val nameView: TextView? = view.findViewById(R.id.messageUserNameTv)
    private val checkBoxView: View? = view.findViewById(R.id.checkBoxView)
    protected val messageContainerView: IMMessageContentView? = view.findViewById(R.id.imMessageContainerView)
    private val messageReceiveContainerViewBox: ViewGroup? = view.findViewById(R.id.imMessageReceiveContainerViewBox)
    /**
     * Only this class can replace the stubs; showCheckBox calls get() on both, while hideCheckBox
     * calls get() only once isInflate is true.
     */
    internal var multiCheckBoxViewStub: Stub<AppCompatImageButton>? = Stub(view.findViewById(R.id.imStubCheckBox))
        private set
    internal var multiCheckCoverViewStub: Stub<View>? = Stub(view.findViewById(R.id.imStubCover))
        private set

    /**
     * Shared animation slots: the mask foreground uses animatorSet, and the background fade and
     * checkbox width animation use mAnimator. clearAnimator stops both, so ending one animation
     * also cancels whatever the other slot holds.
     */
    var animatorSet: AnimatorSet? = null
    var mAnimator: ValueAnimator? = null
    /**
     * Looked up again in itemViewMaskAnimateBackground when both are null; layoutContent wins when
     * both exist.
     */
    internal var layoutContent: View? = null
    internal var layoutContent1: View? = null
    internal var maskAnimatedView: View? = null

    init {
        // Long press on the content reports the current adapter position and item with the flag
        // true, the same call the avatar long press makes.
        messageContainerView?.setOnLongClickListener {
            onItemViewClick(it, bindingAdapterPosition, getItem(bindingAdapterPosition), true)
            true
        }
        setupUserEvent()
        view.findViewById<LottieAnimationView>(R.id.btnMessageReplyThumb)
            ?.setAnimation(IMThemeUtils.getInstance().colorModel.tChatReplyLottieJsonAssetsPath)
        layoutContent = view.findViewById(R.id.layoutContent)
        maskAnimatedView = view.findViewById(R.id.maskAnimatedView)
        // Cancel running animations once the item view leaves the window
        if (!ViewCompat.isAttachedToWindow(itemView)) {
            clearAnimator()
        } else {
            itemView.addOnAttachStateChangeListener(IMMessageCellViewSpecialInlinedDoOnDetachClosure(itemView, this))
        }
    }

    /**
     * Also called from the end listeners of both mask animations, so the slots are emptied after a
     * normal finish as well as on cancel.
     */
    fun clearAnimator() {
        mAnimator?.cancel()
        mAnimator = null
        animatorSet?.cancel()
        animatorSet = null
    }

    /**
     * Base behaviour only stops animations; subclasses may override.
     */
    open fun itemViewMaskAnimated() {
        clearAnimator()
    }

    /**
     * Fades a tinted background on the content layout. The background stays fully opaque for a
     * 1000 ms start delay, then its alpha drops from 255 to 0 over 500 ms, so the highlight is
     * gone about 1.5 s after the call.
     */
    open fun itemViewMaskAnimateBackground(bgColor: Int) {
        if (layoutContent == null && layoutContent1 == null) {
            layoutContent = itemView.findViewById<View>(R.id.layoutContent)
            layoutContent1 = itemView.findViewById<View>(R.id.layoutContent1)
        }
        // Layouts with neither content view get no animation.
        if (layoutContent == null && layoutContent1 == null) {
            return
        }
        val mAnimatorView = layoutContent ?: layoutContent1
        // When only layoutContent1 exists, it is shown just for the fade and hidden again in
        // onAnimationEnd.
        if (layoutContent == null) mAnimatorView?.gone()
        val bgDrawable = DrawableUtils.searchMessageDrawable(bgColor)
        mAnimatorView?.background = bgDrawable
        mAnimatorView?.background?.alpha = 255
        if (layoutContent == null) mAnimatorView?.visible()
        // ofInt with no target behaves as a plain value animator; each frame the update listener
        // writes the current value into the drawable's alpha.
        mAnimator = ObjectAnimator.ofInt(255, 0).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                mAnimatorView?.background?.alpha = value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    clearAnimator()
                    // Hides layoutContent1 only if it was the animated view; layoutContent stays
                    // visible with a transparent background.
                    if (layoutContent == null) mAnimatorView?.gone()
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}

            })
            startDelay = 1000
            setDuration(500).start()
        }
    }

    /**
     * Flashes a rounded gradient mask over the row. Timeline: fade in 0–200 ms, hold until 1200
     * ms, fade out 1200–1700 ms.
     */
    open fun itemViewMaskAnimateForeground(markColor: Int) {
        if (this.maskAnimatedView == null) {
            this.maskAnimatedView = itemView.findViewById(R.id.maskAnimatedView)
        }
        // The local non-null copy is what the animators and listeners target; rows without the
        // mask view return here.
        val maskAnimatedView = this.maskAnimatedView ?: return

        val backgroundDrawable = DrawableUtils.getCusGradientDrawable(markColor, getDimension(R.dimen.dp_10))

        this.maskAnimatedView?.background = backgroundDrawable
        // The mask starts transparent and GONE; the listeners attached to the two fades receive
        // this view.
        this.maskAnimatedView?.alpha = 0f
        this.maskAnimatedView?.visible()
        this.maskAnimatedView?.visibility = View.GONE

        animatorSet = AnimatorSet()

        val alphaAnimation1 = ObjectAnimator.ofFloat(maskAnimatedView, View.ALPHA, 0f, 1f).apply {
            duration = 200
        }
        val alphaAnimation2 = ObjectAnimator.ofFloat(maskAnimatedView, View.ALPHA, 1f, 0f).apply {
            duration = 500
        }

        alphaAnimation1.addListener(
            IMMessageCellViewItemViewMaskAnimateForegroundInlinedAddListenerDefaultClosure(maskAnimatedView, maskAnimatedView)
        )
        alphaAnimation2.addListener(
            IMMessageCellViewItemViewMaskAnimateForegroundInlinedAddListenerDefaultClosure2(maskAnimatedView)
        )

        // The inner set delays alphaAnimation2 by 1000 ms, so the sequence is: fade in, pause,
        // then fade out.
        animatorSet?.playSequentially(
            alphaAnimation1,
            AnimatorSet().apply {
                play(alphaAnimation2).after(1000)
            }
        )
        animatorSet?.start()
        // The listener is added after start but still receives the end; its clearAnimator also
        // cancels any running mAnimator.
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                clearAnimator()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
    }

    /**
     * The vo currently bound to this holder. getUser compares against it by identity to detect a
     * rebind, and the contact listener matches its uid.
     */
    internal var messageVo: IMMessageVo? = null
    /**
     * Visibility rules depend on the previous adapter entry, so a bind at position p reads
     * submitList[p-1].
     */
    override fun onBind(message: IMMessageVo, position: Int) {
        messageVo = message

        if (IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect.enableMultipleSelect)
            showCheckBox(message)
        else {
            // With multi-select off, incoming messages get a 56 dp end margin; for outgoing
            // messages the margin is left as it is.
            hideCheckBox()
            (messageReceiveContainerViewBox?.layoutParams
                    as? ConstraintLayout.LayoutParams)?.let {
                if (messageVo?.isOutMessage == false) {
                    it.marginEnd = dpToPx(56f)
                    messageReceiveContainerViewBox?.layoutParams = it
                }
            }
        }

        nameView?.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailNicknameColor)

        messageContainerView?.showBottom(false)
        // Avatar long press mirrors the content long press.
        avatarView?.setOnClickListener(IMMessageCellViewOnBindInlinedClickDefaultClosure(400L, message, this))
        avatarView?.setOnLongClickListener {
            onItemViewClick(it, bindingAdapterPosition, getItem(bindingAdapterPosition), true)
            true
        }
        // Center-sender messages return here, before the previous-entry check, getUser and
        // refreshUser.
        if (message.isCenterSender()) {
            avatarView?.gone()
            nameView?.gone()
            return
        }
        try {
            // Example: the previous entry has uid "a" and the same calendar day as this "a"
            // message, so the avatar is collapsed and the name is hidden. If the previous uid is
            // "b", the name shows in group chats. A previous entry that is not an IMMessageVo
            // changes nothing, leaving the visibility from an earlier bind.
            if (bindingAdapterPosition > 0) {
                val data = currentAdapter.submitList.getOrNull(bindingAdapterPosition - 1)
                if (data is IMMessageVo) {
                    val lastDate = data.displayTime
                    val currentDate = messageVo?.displayTime ?: 0L
                    val isSameTime = IMDateUtils.isSameDay(
                        lastDate,
                        currentDate
                    )
                    if (data.uid == messageVo?.uid && isSameTime) {
                        // 同一个人 只显示内容
                        if (message.isOutMessage) {
                            // Outgoing avatars become gone when the right avatar is turned off;
                            // otherwise they are hidden with hide().
                            if (!this.uiSetting.isShowRightAvatar) {
                                avatarView?.gone()
                            } else {
                                avatarView?.hide()
                            }
                        } else {
                            if (!message.isGroup() && !this.uiSetting.isShowLeftAvatarBySingleChat) {
                                avatarView?.gone()
                            } else {
                                avatarView?.hide()
                            }
                        }
                        // Resets the avatar tag to "" and shows the placeholder unless the view is
                        // GONE. A later showAvatar with a real URL then passes the tag check
                        // again.
                        showAvatar(null, "", "")
                        nameView?.gone()
                    } else {
                        // 群聊才显示名字
                        if (message.isGroup()) {
                            nameView?.visible()
                            // Text is cleared here and refilled from messageVo.name by getUser.
                            nameView?.text = ""
                        } else {
                            nameView?.gone()
                        }
                        if (message.isOutMessage) {
                            if (!this.uiSetting.isShowRightAvatar) {
                                avatarView?.gone()
                                nameView?.gone()
                            } else {
                                avatarView?.visible()
                            }
                        } else {
                            if (message.isGroup()) {
                                avatarView?.visible()
                            } else {
                                if (!this.uiSetting.isShowLeftAvatarBySingleChat) {
                                    avatarView?.gone()
                                } else {
                                    avatarView?.visible()
                                }
                            }
                        }
                    }
                }
            } else if (bindingAdapterPosition == 0) {
                // The first row has no predecessor, so it follows the same rules as a sender
                // change. A negative position skips both branches.
                if (message.isGroup()) {
                    nameView?.visible()
                    nameView?.text = ""
                } else {
                    nameView?.gone()
                }
                if (message.isOutMessage) {
                    if (!this.uiSetting.isShowRightAvatar) {
                        avatarView?.gone()
                        nameView?.gone()
                    } else {
                        avatarView?.visible()
                    }
                } else {
                    if (message.isGroup()) {
                        avatarView?.visible()
                    } else {
                        if (!this.uiSetting.isShowLeftAvatarBySingleChat) {
                            avatarView?.gone()
                        } else {
                            avatarView?.visible()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failure in this lookup is printed, and binding continues to the user lookup.
            e.printStackTrace()
        }

        getUser()

        refreshUser()

    }

    private var visibleHaveAnimationId: String = ""

    /**
     * Width grows from startWidth to endWidth over 250 ms by rewriting layoutParams.width every
     * frame; clearAnimator first stops anything in either slot.
     */
    private fun visibleHaveAnimationWidth(
        startWidth: Int,
        endWidth: Int,
        view: View
    ) {
        clearAnimator()

        mAnimator = ObjectAnimator.ofInt(startWidth, endWidth)
        val layoutParams = view.layoutParams
        mAnimator?.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            layoutParams.width = animatedValue
            view.layoutParams = layoutParams
        }
        mAnimator?.setDuration(250)?.start()

    }

    /**
     * Shows the vo's cached name and avatar right away, then refreshes them. The cast of context
     * to LifecycleOwner throws if the context is not one, unlike the safe cast in setupUserEvent.
     */
    private fun getUser() {
        nameView?.text = messageVo?.name
        val avatar = messageVo?.avatar
        val avatarUrl = messageVo?.avatarImageUrl
        showAvatar(avatar, avatarUrl, messageVo?.uid)

        // Captured so the IO block updates the vo it started for, even if the holder is rebound
        // meanwhile.
        val boundVo = messageVo
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            // Group messages use the group member record converted to user info, and other
            // messages use the plain user record. Missing ids become "".
            val userInfo = if (boundVo?.isGroup() == true) {
                val chatId = boundVo.chatId ?: ""
                val uid = boundVo.uid ?: ""
                IMGroupMemberManager.getInstance().getGroupMemberInfoConvertToUserInfo(chatId, uid, imContext)
            } else {
                val uid = boundVo?.uid ?: ""
                IMUserManager.getUserInfo(uid, imContext)
            }
            val avatarUrl = userInfo?.avatar
            val avatar = userInfo?.avatarInfo
            // 这里 要先获取从userInfo获取名字 如果没有的话 用message中的赋值
            val showName: String? = userInfo?.showName ?: boundVo?.uid
            // Written back to the vo whether or not it is still bound, so a later bind of the same
            // vo starts from the fresh values.
            boundVo?.name = showName
            boundVo?.avatarImageUrl = avatarUrl
            boundVo?.avatar = avatar
            // Identity check: if the holder now shows another vo, the UI is not touched.
            if (messageVo !== boundVo) return@launch

            withContext(
                Dispatchers.Main,
                IMMessageCellViewGetUserClosure1x1(this@IMMessageCellView, showName, avatar, avatarUrl, userInfo)
            )
        }
    }

    /**
     * The view tag stores the last URL applied, so rebinding with the same URL returns without
     * reloading. The tag is written before the GONE check, so a gone view records the URL without
     * loading anything.
     */
    internal fun showAvatar(avatarInfo: FileVo?, avatarUrl: String?, uid: String?) {
        val avatarView = avatarView ?: return
        if (avatarView.tag == avatarUrl) {
            return
        }

        avatarView.tag = avatarUrl
        if (avatarView.visibility == View.GONE) {
            return
        }
        // A null or blank URL shows the oval placeholder; otherwise the loader gets the uid as
        // resource id, and the size falls back to 0×0 when avatarInfo is null.
        if (avatarUrl.isNullOrBlank()) {
            avatarView.setImageResource(R.drawable.im_layer_placeholder_oval)

        } else {
            avatarView.load(avatarUrl).setResourcesId(uid ?: "")
                .originSize(avatarInfo?.width ?: 0, avatarInfo?.height ?: 0)
                .errorHolder(R.drawable.im_layer_placeholder_oval)
                .defaultStrategy(avatarInfo?.bucketId, avatarInfo?.width, avatarInfo?.height)
                .showImage(mOSS, this.imContext, this.uiSetting)
        }
    }

    /**
     * Runs the refresh closure on the IO dispatcher with the same unchecked LifecycleOwner cast as
     * getUser.
     */
    private fun refreshUser() {
        (context as LifecycleOwner).lifecycleScope.launch(
            Dispatchers.IO,
            block = IMMessageCellViewRefreshUserClosure(this)
        )
    }

    private fun setupUserEvent() {
        // Registered once per holder at construction and tied to the context's lifecycle; skipped
        // when the context is not a LifecycleOwner.
        val mContext = (context as? LifecycleOwner) ?: return
        UserDBManager.getInstance().addUserEventCallback(mContext, object : IMUserEvent.ContactListener {
            override fun onUpdateContact(data: IMUserEvent.EventData?) {
                // Events with a null or empty uid list are ignored.
                if (data?.uids.isNullOrEmpty()) return

                // Example: uids ["u1","u2"] with bound uid "u2" reruns getUser. An unbound holder
                // looks up "".
                val needUpdate =
                    data?.uids?.contains(messageVo?.uid ?: "") ?: true

                if (needUpdate) {
                    getUser()
                }
            }
        })
    }

    /**
     * Shows the checkbox and the cover, and applies the theme's checked drawable when one is set.
     * It then runs the slide-in and sets the selected state from whether the global selection
     * contains this message.
     */
    private fun showCheckBox(message: IMMessageVo) {
        multiCheckBoxViewStub?.get()?.visible()
        IMThemeUtils.getInstance().colorModel.chatSelectCheckSelectDrawable?.let {
            multiCheckBoxViewStub?.get()?.setImageDrawable(it)
        }
        checkBoxView?.visible()
        multiCheckCoverViewStub?.get()?.visible()
        multiCheckBoxViewStub?.get()?.let {
            startHaveCheckBoxTransitionX(message, it)
        }

        multiCheckBoxViewStub?.get()?.isSelected =
            IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect.contains(message)
        multiCheckBoxViewStub?.get()
            ?.setOnClickListener(IMMessageCellViewShowCheckBoxInlinedClickDefaultClosure(400L, this))
        multiCheckCoverViewStub?.get()
            ?.setOnClickListener(IMMessageCellViewShowCheckBoxInlinedClickDefaultClosure2(400L, this))
    }

    /**
     * Puts the avatar, name and container back at translationX 0; stubs that were never inflated
     * are left alone.
     */
    private fun hideCheckBox() {
        checkBoxView?.gone()
        endHaveCheckBoxTransitionX()
        if (multiCheckBoxViewStub?.isInflate == true)
            multiCheckBoxViewStub?.get()?.gone()
        if (multiCheckCoverViewStub?.isInflate == true)
            multiCheckCoverViewStub?.get()?.gone()
    }

    /**
     * 根据message中的sender做是否需要动画和是否移动
     */
    private fun startHaveCheckBoxTransitionX(message: IMMessageVo, animationWidthView: View) {
        // Animated case: the checkbox width goes from 0 to checkBoxWidth in 250 ms, and incoming
        // rows slide avatar, name and container right by the same amount. Otherwise the width and
        // offset are applied at once, and outgoing rows stay at offset 0 either way.
        val checkBoxWidth = getDimension(R.dimen.dp_44).toInt()
        if (IMChatMessageMultipleSelectObserver.ChatMessageMultipleSelect.isHaveAnimation()) {
            //是别人的 从左往右
            //是自己的 不变
            visibleHaveAnimationId = message.messageId.toString()
            visibleHaveAnimationWidth(
                0, checkBoxWidth, animationWidthView
            )
            if (!message.isOutMessage) {
                avatarView?.animatorTranslationX(startX = 0f, endX = checkBoxWidth.toFloat())
                nameView?.animatorTranslationX(startX = 0f, endX = checkBoxWidth.toFloat())
                messageReceiveContainerViewBox?.animatorTranslationX(
                    startX = 0f, endX = checkBoxWidth.toFloat()
                )
            } else {
                endHaveCheckBoxTransitionX()
            }
        } else {
            val params = animationWidthView.layoutParams
            params.width = checkBoxWidth
            animationWidthView.layoutParams = params
            if (!message.isOutMessage) {
                endHaveCheckBoxTransitionX(checkBoxWidth.toFloat())
            } else {
                endHaveCheckBoxTransitionX()
            }
        }
    }

    /**
     * The default 0 restores the resting position; showCheckBox passes checkBoxWidth for incoming
     * rows when no animation is wanted.
     */
    private fun endHaveCheckBoxTransitionX(transitionX: Float = 0f) {
        avatarView?.translationX = transitionX
        nameView?.translationX = transitionX
        messageReceiveContainerViewBox?.translationX = transitionX
    }
    /**
     * 消息状态更新
     */
    fun updateMessageStatus(currentStatus: Int) {
    }


}
