/*
 * Shows a video message's download state by switching which parts of an inflated layout are
 * visible, with one override per state and a setter that updates a circular progress indicator.
 * The none, ready and finished states show the play icon and hide the mask and circle. The failed,
 * in-progress and stopped states hide the play icon behind the mask and the progress circle.
 * progressBarView is gone in every state.
 */
package com.im.sdk.view.updateview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.im.sdk.databinding.LayoutImVideoCellViewDownloadProgressBinding
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible

class IMVideoCellMessageUpdateCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : IMBaseUpdateAnimationView(context, attrs, defStyleAttr) {

    /**
     * This is assigned in init before currentType.ui() runs, because each state override reads it.
     */
    private val mBinding: LayoutImVideoCellViewDownloadProgressBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Passing true attaches the inflated layout as a child of this view.
        mBinding = LayoutImVideoCellViewDownloadProgressBinding.inflate(layoutInflater, this, true)
        currentType.ui()
    }

    override fun noneUi() {
        mBinding.boxPlane.visible()
        mBinding.maskView.gone()
        mBinding.progressCircleView.gone()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.visible()
    }

    override fun readyUi() {
        mBinding.boxPlane.visible()
        mBinding.maskView.gone()
        mBinding.progressCircleView.gone()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.visible()
    }

    override fun updateFinishUi() {
        mBinding.boxPlane.visible()
        mBinding.maskView.gone()
        mBinding.progressCircleView.gone()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.visible()
    }

    /**
     * The circle stays shown on failure and its value is not reset, so the last progress set
     * remains on screen.
     */
    override fun updateFailUi() {
        mBinding.boxPlane.visible()
        mBinding.progressCircleView.visible()
        mBinding.maskView.visible()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.gone()
    }

    override fun updateingUi() {
        mBinding.boxPlane.visible()
        mBinding.progressCircleView.visible()
        mBinding.maskView.visible()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.gone()
    }

    override fun updateStopUi() {
        mBinding.boxPlane.visible()
        mBinding.progressCircleView.visible()
        mBinding.maskView.visible()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.gone()
    }

    /**
     * This only sets the circle and notifies the listener; it changes no visibility. For example,
     * 42 sets value 42.0 and text "42%".
     */
    override fun updateProgress(progress: Int) {
        mBinding.progressCircleView.value = progress.toFloat()
        mBinding.progressCircleView.text = "${progress}%"
        onUpdateStatusListener?.onProgressCallBack(progress)
    }
}
