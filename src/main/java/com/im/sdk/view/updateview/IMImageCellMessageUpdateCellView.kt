/*
 * An image-cell version of the upload view that shows a masked circular progress indicator while
 * the file is uploading, stopped or failed, and hides it otherwise. It inflates its layout into
 * itself and shows the initial none state. The base class then drives every later change through
 * these hooks and updateProgress.
 */
package com.im.sdk.view.updateview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.im.sdk.databinding.LayoutImImgCellViewDownloadProgressBinding
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible

class IMImageCellMessageUpdateCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IMBaseUpdateAnimationView(context, attrs, defStyleAttr) {

    private var mBinding: LayoutImImgCellViewDownloadProgressBinding

    /**
     * This runs after the base initializer, so currentType is none here and ui() shows noneUi. The
     * clearEventCenter call inside it has nothing to remove yet.
     */
    init {
        mBinding = LayoutImImgCellViewDownloadProgressBinding.inflate(LayoutInflater.from(context), this, true)
        currentType.ui()
    }


    /**
     * The none, ready and finished states share one look: only boxPlane is visible.
     */
    override fun noneUi() {
        mBinding.run {
            boxPlane.visible()
            maskView.gone()
            progressCircleView.gone()
            progressBarView.gone()
        }
    }

    override fun readyUi() {
        mBinding.run {
            boxPlane.visible()
            maskView.gone()
            progressCircleView.gone()
            progressBarView.gone()
        }
    }

    override fun updateFinishUi() {
        mBinding.run {
            boxPlane.visible()
            maskView.gone()
            progressCircleView.gone()
            progressBarView.gone()
        }
    }

    /**
     * The failed, uploading and stopped states share one look: the mask and circle are shown and
     * the bar is hidden. The circle keeps whatever progress value it last received.
     */
    override fun updateFailUi() {
        mBinding.run {
            boxPlane.visible()
            progressCircleView.visible()
            maskView.visible()
            progressBarView.gone()

        }
    }

    override fun updateingUi() {
        mBinding.run {
            boxPlane.visible()
            progressCircleView.visible()
            maskView.visible()
            progressBarView.gone()
        }
    }

    override fun updateStopUi() {
        mBinding.run {
            boxPlane.visible()
            progressCircleView.visible()
            maskView.visible()
            progressBarView.gone()
        }
    }

    /**
     * For example, 37 sets the circle value to 37.0 and its text to "37%", then passes 37 to the
     * listener.
     */
    override fun updateProgress(progress: Int) {
        mBinding.progressCircleView.value = progress.toFloat()
        mBinding.progressCircleView.text = "$progress%"
        onUpdateStatusListener?.onProgressCallBack(progress)
    }

}
