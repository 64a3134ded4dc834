/*
 * Draws the download overlay for an image message cell from the file at filePath and the
 * DownloadFileType held by the base animation view. The ready, downloading, stopped and failed
 * hooks each hide the overlay when that file exists, and otherwise show the background layer and
 * the progress bar. State changes arrive through startAnimationListener, which redraws for the new
 * type before signalling the end. Progress values go to onDownloadListener and are not drawn here.
 */
package com.im.sdk.view.downview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.blankj.utilcode.util.FileUtils
import com.im.sdk.databinding.LayoutImImgCellViewDownloadProgressBinding
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible

/**
 * Describe:IMImage 文件下载消息视图
 */
class IMImageCellMessageDownCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IMBaseConstraintLayoutAnimationView(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay above
     * init, which already reads the binding.
     */
    private val mBinding =
        LayoutImImgCellViewDownloadProgressBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Draws the starting state for the base view's currentType as soon as the view is built.
        getDownloadFileTypeUi(currentType)
    }


    fun show() {
        // A file already on disk skips the status lookup and goes straight to the finished look.
        if (FileUtils.isFileExists(filePath)) {
            //文件存在
            finishUi()
        } else {
            //文件不存在
            getResourceStatus()
        }
    }


    override fun startAnimationListener(oldType: DownloadFileType, newType: DownloadFileType) {
        super.startAnimationListener(oldType, newType)
        // When the type has not changed the redraw is skipped, but the end callback still fires,
        // so every start is paired with an end.
        if (oldType == newType) {
            endAnimationListener(oldType, newType)
        } else {
            getDownloadFileTypeUi(newType)
            endAnimationListener(oldType, newType)
        }
    }

    override fun endAnimationListener(oldType: DownloadFileType, newType: DownloadFileType) {
        super.endAnimationListener(oldType, newType)
    }

    override fun noneUi() {
        mBinding.boxPlane.gone()
    }

    override fun maskUi() {
        // The mask state looks the same as the none state: the overlay is hidden.
        noneUi()
    }

    override fun readyUi() {
        when (FileUtils.isFileExists(filePath)) {
            true -> {
                //文件存在
                finishUi()
            }

            false -> {
                //文件不存在
                mBinding.boxPlane.visible()  //显示背景层
                mBinding.progressBarView.visible() //显示进度条
            }
        }
    }


    override fun finishUi() {
        mBinding.boxPlane.gone()
    }

    override fun downloadFailUi() {
        when (FileUtils.isFileExists(filePath)) {
            true -> {
                //文件存在
                finishUi()
            }

            false -> {
                mBinding.boxPlane.visible()  //显示背景层
                mBinding.progressBarView.visible() //显示进度条
            }
        }
    }

    override fun downloadingUi() {
        when (FileUtils.isFileExists(filePath)) {
            true -> {
                //文件存在
                finishUi()
            }

            false -> {
                mBinding.boxPlane.visible()  //显示背景层
                mBinding.progressBarView.visible() //显示进度条
            }
        }
    }

    override fun downloadStopUi() {
        when (FileUtils.isFileExists(filePath)) {
            true -> {
                //文件存在
                finishUi()
            }

            false -> {
                mBinding.boxPlane.visible()  //显示背景层
                mBinding.progressBarView.visible() //显示进度条
            }
        }
    }


    /**
     * A null listener drops the value.
     */
    override fun setProgress(progress: Int) {
        onDownloadListener?.onProgressCallBack(progress)
    }

}
