/*
 * Draws a file message cell whose download overlay follows a download state, and cross-animates
 * the downloading and stop icons when one of them replaces the other. The init block inflates the
 * binding, paints the UI for currentType and wires the two icon clicks. State changes enter
 * through startAnimationListener: most targets repaint through getDownloadFileTypeUi and report
 * the end at once. Only a move between downloading and downloadStop runs a short rotate-and-fade
 * animation, and that animation reports the end from its listener. A tap on the downloading icon
 * asks onDownloadListener to stop and a tap on the stop icon asks it to start, each debounced by
 * 400 ms.
 */
package com.im.sdk.view.downview

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.im.sdk.databinding.ImAnimationFileCellViewBinding
import com.im.sdk.view.ext.animationAlpha
import com.im.sdk.view.ext.animationRotation
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.listener.OnAnimationEndListener
import com.im.sdk.view.theme.IMThemeUtils
import android.content.Context

class IMFileMessageCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IMBaseConstraintLayoutAnimationView(
    context,
    attrs,
    defStyleAttr,
) {
    /**
     * Assigned once in init; every UI method below reads it, so it must exist before any state is
     * painted.
     */
    private var mBinding: ImAnimationFileCellViewBinding
    /**
     * Holds only the end callback of the cross animation now running; each new cross animation
     * replaces it.
     */
    private var onAnimationEndListener: OnAnimationEndListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = ImAnimationFileCellViewBinding.inflate(inflater, this, true)
        // Runs after the binding is inflated because the UI overrides in this class dereference
        // mBinding.
        getDownloadFileTypeUi(currentType)
        initClick()
    }

    /**
     * 下载上传动画可以  文件类型名称动画 看需求加, ps 避免使用的过多的过度动画也不好，
     * 或者扩展oldType or newtype 添加类型
     */
    override fun startAnimationListener(
        oldType: com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType,
        newType: com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType
    ) {
        super.startAnimationListener(oldType, newType)
        // 无需动画
        if (oldType.ordinal == newType.ordinal) {
            endAnimationListener(oldType, newType)
            return
        }
        when (newType) {
            com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType.none,
            com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType.mask,
            com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType.ready,
            com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType.finish -> {
                // 普通显示
                getDownloadFileTypeUi(newType)
                endAnimationListener(oldType, newType)
            }

            com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType.downloadFail -> {
                // 下载失败 普通显示 无动画
                getDownloadFileTypeUi(newType)
                endAnimationListener(oldType, newType)
            }

            com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType.downloading -> {
                // Only a move from downloadStop animates; ready to downloading, for example,
                // repaints directly and ends at once.
                if (IMBaseConstraintLayoutAnimationView.DownloadFileType.downloadStop == oldType) {
                    stopToDowningAnimation(oldType, newType)
                } else {
                    getDownloadFileTypeUi(newType)
                    endAnimationListener(oldType, newType)
                }
            }

            IMBaseConstraintLayoutAnimationView.DownloadFileType.downloadStop -> {
                // Mirror of the downloading case: only a move from downloading plays the pause
                // animation.
                if (IMBaseConstraintLayoutAnimationView.DownloadFileType.downloading == oldType) {
                    downingToStopAnimation(oldType, newType)
                } else {
                    getDownloadFileTypeUi(newType)
                    endAnimationListener(oldType, newType)
                }
            }

            else -> {}
        }


    }

    /**
     * 执行了动画之后
     */
    override fun endAnimationListener(
        oldType: IMBaseConstraintLayoutAnimationView.DownloadFileType,
        newType: IMBaseConstraintLayoutAnimationView.DownloadFileType
    ) {
        super.endAnimationListener(oldType, newType)
    }

    override fun noneUi() {
        mBinding.boxPlane.gone()
    }

    /**
     * The mask state shows the same UI as none, with the overlay box hidden.
     */
    override fun maskUi() {
        noneUi()
    }

    override fun readyUi() {
        mBinding.boxPlane.gone()
    }

    override fun finishUi() {
        mBinding.boxPlane.gone()
    }

    override fun downloadFailUi() {
        mBinding.boxPlane.gone()
    }

    override fun downloadingUi() {
        mBinding.boxPlane.visible()
        mBinding.viewShowProgress.visible()
        mBinding.downloadingIcon.visible()
        mBinding.stopDownloadIcon.gone()
        // Both rotations are reset so the icons are drawn upright whatever angle an earlier cross
        // animation left on them.
        mBinding.stopDownloadIcon.rotation = 0f
        mBinding.downloadingIcon.rotation = 0f

        // The theme background is applied only when present; on null the current image of
        // messageFileType stays.
        val icMessageIconBg: Drawable? =
            IMThemeUtils.getInstance1().colorModel.icMessageIconBg
        if (icMessageIconBg != null) {
            mBinding.messageFileType.setImageDrawable(icMessageIconBg)
        }
    }

    override fun downloadStopUi() {
        mBinding.boxPlane.visible()
        mBinding.viewShowProgress.visible()
        mBinding.downloadingIcon.gone()
        mBinding.stopDownloadIcon.visible()
        mBinding.stopDownloadIcon.rotation = 0f
        mBinding.downloadingIcon.rotation = 0f
        val icMessageIconBg: Drawable? =
            IMThemeUtils.getInstance1().colorModel.icMessageIconBg
        if (icMessageIconBg != null) {
            mBinding.messageFileType.setImageDrawable(icMessageIconBg)
        }
    }

    /**
     * The integer percentage is written as a float to the progress view and, if a listener is set,
     * forwarded unchanged.
     */
    override fun setProgress(progress: Int) {
        mBinding.viewShowProgress.value = progress.toFloat()
        onDownloadListener?.onProgressCallBack(progress)
    }

    /**
     * 正在下载 -> 停止下载
     */
    private fun downingToStopAnimation(
        oldType: IMBaseConstraintLayoutAnimationView.DownloadFileType,
        newType: IMBaseConstraintLayoutAnimationView.DownloadFileType
    ) {
        // The stop icon starts transparent and turned -90 degrees so it can swing into place while
        // fading in.
        mBinding.stopDownloadIcon.alpha = 0f
        mBinding.stopDownloadIcon.visible()
        mBinding.stopDownloadIcon.rotation = -90f
        onAnimationEndListener = null
        // Once the animation ends, this hides the downloading icon and restores its alpha and
        // rotation. The next transition then starts from a normal icon. Finally it reports the end
        // with the captured old and new types.
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                mBinding.downloadingIcon.gone()
                mBinding.downloadingIcon.alpha = 1f
                mBinding.downloadingIcon.rotation = 0f
                mBinding.stopDownloadIcon.visible()
                mBinding.stopDownloadIcon.alpha = 1f
                endAnimationListener(oldType, newType)
            }

        }
        // All four animations start together. The end listener is passed to the 210 ms fade, the
        // longest of the four, so cleanup waits for the 200 ms ones too.
        this.mBinding.downloadingIcon.animationRotation(200L, 0f, 90f)
        this.mBinding.downloadingIcon.animationAlpha(200L, 1f, 0f)
        this.mBinding.stopDownloadIcon.animationRotation(200L, -90f, 0f)
        this.mBinding.stopDownloadIcon.animationAlpha(210L, 0f, 1f, onAnimationEndListener)
    }

    /**
     * 停止下载 -> 正在下载
     */
    private fun stopToDowningAnimation(
        oldType: IMBaseConstraintLayoutAnimationView.DownloadFileType,
        newType: IMBaseConstraintLayoutAnimationView.DownloadFileType
    ) {
        // Mirror of downingToStopAnimation: the downloading icon starts transparent at 90 degrees
        // and rotates back to 0 while the stop icon turns to -90 and fades out.
        mBinding.downloadingIcon.alpha = 0f
        mBinding.downloadingIcon.visible()
        mBinding.downloadingIcon.rotation = 90f
        onAnimationEndListener = null
        // Hides the stop icon and restores its alpha and rotation, keeps the downloading icon
        // fully visible, then reports the end.
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                mBinding.stopDownloadIcon.gone()
                mBinding.stopDownloadIcon.alpha = 1f
                mBinding.stopDownloadIcon.rotation = 0f
                mBinding.downloadingIcon.visible()
                mBinding.downloadingIcon.alpha = 1f
                endAnimationListener(oldType, newType)
            }

        }
        this.mBinding.stopDownloadIcon.animationRotation(200L, 0f, -90f)
        this.mBinding.stopDownloadIcon.animationAlpha(210L, 1f, 0f)
        this.mBinding.downloadingIcon.animationRotation(200L, 90f, 0f)
        // Both fades here last 210 ms, so the listener on this one fires no earlier than any other
        // animation started here.
        this.mBinding.downloadingIcon.animationAlpha(210L, 0f, 1f, onAnimationEndListener)
    }

    /**
     * Each icon's listener keeps its own lastClickTime, so a tap on one icon never delays a tap on
     * the other.
     */
    private fun initClick() {
        val debounceTime = 400L
        mBinding.downloadingIcon.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            // Example with lastClickTime 0: a tap at 1000 ms elapsed gives 1000 > 400 and fires; a
            // tap at 1300 gives 300 and is ignored; a tap at 1650 gives 350 and is also ignored.
            override fun onClick(v: View) {
                if (debounceTime == 0L) {
                    onDownloadListener?.onProgressStopClick()
                } else {
                    // 大于 设置的时间才能触发
                    if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                        onDownloadListener?.onProgressStopClick()
                    }
                    // The time is stored on every tap, fired or not, so taps kept under 400 ms
                    // apart all stay ignored.
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            }
        })
        // Same debounce as the downloading icon, but this listener requests a restart through
        // onProgressStartClick.
        mBinding.stopDownloadIcon.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                if (debounceTime == 0L) {
                    onDownloadListener?.onProgressStartClick()
                } else {
                    // 大于 设置的时间才能触发
                    if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                        onDownloadListener?.onProgressStartClick()
                    }

                    lastClickTime = SystemClock.elapsedRealtime()
                }
            }
        })
    }
}
