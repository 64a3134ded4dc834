/*
 * Draws the download-state overlay on a video message cell: a progress bar, a mask, a circle
 * progress view and a play icon. The init block inflates the layout and draws the current type.
 * After that, the base class's startAnimationListener passes old and new DownloadFileType values,
 * and this class redraws for the new type. Every state method except noneUi and maskUi first
 * checks whether a file exists at filePath and, if so, shows the finished look instead.
 */
package com.im.sdk.view.downview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.blankj.utilcode.util.FileUtils
import com.im.sdk.databinding.LayoutImVideoCellViewDownloadProgressBinding
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible

/**
 * Only the bar progress style appears here: progressCircleView is hidden in every state this class
 * draws.
 */
class IMVideoCellMessageDownCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IMBaseConstraintLayoutAnimationView(context, attrs, defStyleAttr) {

    //--------- UI ---------
    private val mBinding: LayoutImVideoCellViewDownloadProgressBinding

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this view, and this must happen before getDownloadFileTypeUi,
        // because the state methods write to mBinding.
        mBinding = LayoutImVideoCellViewDownloadProgressBinding.inflate(inflater, this, true)
        getDownloadFileTypeUi(currentType)
    }


    /** 展示下载布局 UI */
    fun show() {
        // If the file is already on disk, the finished look is shown at once; otherwise
        // getResourceStatus is called to work out the state.
        if (FileUtils.isFileExists(filePath)) {
            visible()
            finishUi()
        } else {
            visible()
            getResourceStatus()
        }
    }

    override fun startAnimationListener(
        oldType: DownloadFileType,
        newType: DownloadFileType,
    ) {
        super.startAnimationListener(oldType, newType)
        //判断 开始是否 与结尾一样
        if (oldType == newType) {
            endAnimationListener(oldType, newType)
            return
        }
        //UI
        getDownloadFileTypeUi(newType)

        endAnimationListener(oldType, newType)
    }


    override fun endAnimationListener(
        oldType: DownloadFileType,
        newType: DownloadFileType,
    ) {
        super.endAnimationListener(oldType, newType)
    }


    /**
     * This gives the same look as finishUi: the overlays are hidden and the play icon is shown,
     * while boxPlane is left as it was.
     */
    override fun noneUi() {
        mBinding.maskView.gone()
        mBinding.progressCircleView.gone()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.visible()

    }

    override fun maskUi() {
        noneUi()
    }

    /**
     * The ready, fail, downloading and stopped states all draw the same way; each one falls back
     * to finishUi when the file already exists.
     */
    override fun readyUi() {
        if (FileUtils.isFileExists(filePath)) {
            finishUi()
            return
        }
        mBinding.boxPlane.visible()
        mBinding.maskView.gone()
        mBinding.progressBarView.visible() // bar
        mBinding.progressCircleView.gone() // circle view
        mBinding.ivAttachmentVideoPlay.gone()
    }

    override fun finishUi() {
        mBinding.maskView.gone()
        mBinding.progressCircleView.gone()
        mBinding.progressBarView.gone()
        mBinding.ivAttachmentVideoPlay.visible()

    }

    override fun downloadFailUi() {
        if (FileUtils.isFileExists(filePath)) {
            finishUi()
            return
        }
        mBinding.boxPlane.visible()
        mBinding.maskView.gone()
        mBinding.progressBarView.visible() // bar
        mBinding.progressCircleView.gone() // circle view
        mBinding.ivAttachmentVideoPlay.gone()
    }

    override fun downloadingUi() {
        if (FileUtils.isFileExists(filePath)) {
            finishUi()
            return
        }
        mBinding.boxPlane.visible()
        mBinding.maskView.gone()
        mBinding.progressBarView.visible() // bar
        mBinding.progressCircleView.gone() // circle view
        mBinding.ivAttachmentVideoPlay.gone()
    }

    override fun downloadStopUi() {
        if (FileUtils.isFileExists(filePath)) {
            finishUi()
            return
        }
        mBinding.boxPlane.visible()
        mBinding.maskView.gone()
        mBinding.progressBarView.visible() // bar
        mBinding.progressCircleView.gone() // circle view
        mBinding.ivAttachmentVideoPlay.gone()
    }

    /**
     * This view does not draw progress itself: the value goes to onDownloadListener and is dropped
     * when no listener is set.
     */
    override fun setProgress(progress: Int) {
        onDownloadListener?.onProgressCallBack(progress)
    }
}
