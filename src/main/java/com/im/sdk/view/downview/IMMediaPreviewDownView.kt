/*
 * Shows the download state of a media preview as an overlay and animates the change between
 * states. startAnimationListener is the entry point. Most target states get the base class's
 * getDownloadFileTypeUi layout and then endAnimationListener right away. A change between
 * downloading and downloadStop instead runs a rotate-and-fade swap of the two icons, and
 * endAnimationListener is called only from that animation's end callback. Taps on the start icon
 * are passed to onDownloadListener, and which callback is used depends on currentType.
 */
package com.im.sdk.view.downview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.im.sdk.databinding.ImAnimationMediaPreviewBinding
import com.im.sdk.view.ext.animationAlpha
import com.im.sdk.view.ext.animationRotation
import com.im.sdk.view.ext.click
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.listener.OnAnimationEndListener

class IMMediaPreviewDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IMBaseConstraintLayoutAnimationView(context, attrs, defStyleAttr) {
    private val mBinding: ImAnimationMediaPreviewBinding =
        ImAnimationMediaPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    override fun startAnimationListener(
        oldType: DownloadFileType,
        newType: DownloadFileType
    ) {
        super.startAnimationListener(oldType, newType)
        // When the old and new types are equal, no view is touched and completion is reported at
        // once.
        if (oldType.ordinal == newType.ordinal) {
            endAnimationListener(oldType, newType)
        } else {
            when (newType) {
                DownloadFileType.none,
                DownloadFileType.mask,
                DownloadFileType.ready,
                DownloadFileType.finish,
                -> {
                    getDownloadFileTypeUi(newType)
                    endAnimationListener(oldType, newType)
                }
                DownloadFileType.downloading -> {
                    // Only a change from downloadStop is animated. Any other source, such as ready
                    // to downloading, just switches the views.
                    if (DownloadFileType.downloadStop == oldType) {
                        stopToDowningAnimation(oldType, newType)
                    } else {
                        getDownloadFileTypeUi(newType)
                        endAnimationListener(oldType, newType)
                    }
                }
                DownloadFileType.downloadStop -> {
                    // This mirrors the downloading branch. Only a change from downloading
                    // animates; a change from ready, for example, is applied directly.
                    if (DownloadFileType.downloading == oldType) {
                        downingToStopAnimation(oldType, newType)
                    } else {
                        getDownloadFileTypeUi(newType)
                        endAnimationListener(oldType, newType)
                    }
                }
                DownloadFileType.downloadFail -> {
                    getDownloadFileTypeUi(newType)
                    endAnimationListener(oldType, newType)
                }
                else -> {}
            }
        }
    }

    override fun endAnimationListener(
        oldType: DownloadFileType,
        newType: DownloadFileType
    ) {
        super.endAnimationListener(oldType, newType)
    }

    override fun noneUi() {
        mBinding.boxPlane.gone()
    }

    /**
     * The plane is visible but every child is hidden, so only the backing surface shows.
     */
    override fun maskUi() {
        initIcon()
        mBinding.boxPlane.visible()
        mBinding.backCircleBg.gone()
        mBinding.failTextView.gone()
        mBinding.viewShowProgress.gone()
        mBinding.startDownIcon.gone()
        mBinding.downingIcon.gone()
        mBinding.downFailIcon.gone()
    }

    override fun readyUi() {
        initIcon()
        mBinding.boxPlane.visible()
        mBinding.backCircleBg.visible()
        mBinding.failTextView.gone()
        mBinding.viewShowProgress.gone()
        // Ready shows only the start icon over the circle background, with no progress view.
        mBinding.startDownIcon.visible()
        mBinding.downingIcon.gone()
        mBinding.downFailIcon.gone()
    }

    override fun finishUi() {
        mBinding.boxPlane.gone()
    }

    override fun downloadFailUi() {
        initIcon()
        mBinding.boxPlane.visible()
        mBinding.backCircleBg.visible()
        mBinding.failTextView.visible()
        mBinding.viewShowProgress.gone()
        mBinding.startDownIcon.gone()
        mBinding.downingIcon.gone()
        mBinding.downFailIcon.visible()
    }

    override fun downloadingUi() {
        initIcon()
        mBinding.boxPlane.visible()
        mBinding.backCircleBg.visible()
        mBinding.failTextView.gone()
        mBinding.viewShowProgress.visible()
        mBinding.startDownIcon.gone()
        mBinding.downingIcon.visible()
        mBinding.downFailIcon.gone()
    }

    override fun downloadStopUi() {
        initIcon()
        mBinding.boxPlane.visible()
        mBinding.backCircleBg.visible()
        mBinding.failTextView.gone()
        mBinding.viewShowProgress.visible()
        // The stopped state keeps the progress view and swaps the downloading icon for the start
        // icon.
        mBinding.startDownIcon.visible()
        mBinding.downingIcon.gone()
        mBinding.downFailIcon.gone()
    }

    /**
     * The swap animations leave the icons rotated by plus or minus 90 degrees. Resetting them here
     * keeps a static layout upright if an animation was cut short.
     */
    private fun initIcon() {
        mBinding.downingIcon.rotation = 0f
        mBinding.startDownIcon.rotation = 0f
    }

    override fun setProgress(progress: Int) {
        // The Int is handed straight to the progress view as a float, and no range is enforced
        // here.
        mBinding.viewShowProgress.value = progress.toFloat()
    }

    /**
     * Holds the end callback of the icon swap that is currently running. Each new swap replaces
     * it.
     */
    private var onAnimationEndListener: OnAnimationEndListener? = null

    private fun downingToStopAnimation(
        oldType: DownloadFileType,
        newType: DownloadFileType
    ) {
        // The start icon begins invisible and turned -90 degrees, so it can rotate to 0 while it
        // fades in.
        mBinding.startDownIcon.alpha = 0f
        mBinding.startDownIcon.visible()
        mBinding.startDownIcon.rotation = -90f
        onAnimationEndListener = null
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                // Hiding the downloading icon and restoring its alpha and rotation means a later
                // downloadingUi shows it opaque and upright.
                mBinding.downingIcon.gone()
                mBinding.downingIcon.alpha = 1f
                mBinding.downingIcon.rotation = 0f
                mBinding.startDownIcon.visible()
                mBinding.startDownIcon.alpha = 1f
                endAnimationListener(oldType, newType)
            }
        }
        mBinding.downingIcon.animationRotation(200, 0f, 90f)
        mBinding.downingIcon.animationAlpha(200, 1f, 0f)
        mBinding.startDownIcon.animationRotation(200, -90f, 0f)
        // Only this 210 ms fade carries the callback. It is 10 ms longer than the three 200 ms
        // animations, so the cleanup runs after they end.
        mBinding.startDownIcon.animationAlpha(210, 0f, 1f, onAnimationEndListener)
    }

    private fun stopToDowningAnimation(
        oldType: DownloadFileType,
        newType: DownloadFileType
    ) {
        // This is the reverse swap: the downloading icon enters from 90 degrees to 0 while the
        // start icon turns to -90 and fades out.
        mBinding.downingIcon.alpha = 0f
        mBinding.downingIcon.visible()
        mBinding.downingIcon.rotation = 90f
        onAnimationEndListener = null
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                mBinding.startDownIcon.gone()
                mBinding.startDownIcon.alpha = 1f
                mBinding.startDownIcon.rotation = 0f
                mBinding.downingIcon.visible()
                mBinding.downingIcon.alpha = 1f
                endAnimationListener(oldType, newType)
            }
        }
        mBinding.startDownIcon.animationRotation(200, 0f, -90f)
        mBinding.startDownIcon.animationAlpha(210, 1f, 0f)
        mBinding.downingIcon.animationRotation(200, 90f, 0f)
        mBinding.downingIcon.animationAlpha(210, 0f, 1f, onAnimationEndListener)
    }

    init {
        // Property initializers and init blocks run in declaration order, so mBinding is already
        // inflated when this runs.
        getDownloadFileTypeUi(currentType)
        initClick()
    }

    /**
     * click listener.
     */
    private fun initClick() {
        mBinding.startDownIcon.click {
            // In the ready state a tap on the start icon means start. In any other state where the
            // icon is visible, such as downloadStop, it means resume.
            if (currentType == DownloadFileType.ready) {
                onDownloadListener?.onBtnStartClick()
            } else {
                onDownloadListener?.onProgressStartClick()
            }
        }
        mBinding.downingIcon.setOnClickListener(
            IMMediaPreviewDownViewInitClickInlinedClickDefaultClosure2(400L, this)
        )
        mBinding.downFailIcon.setOnClickListener(
            IMMediaPreviewDownViewInitClickInlinedClickDefaultClosure3(400L, this)
        )
    }
}
