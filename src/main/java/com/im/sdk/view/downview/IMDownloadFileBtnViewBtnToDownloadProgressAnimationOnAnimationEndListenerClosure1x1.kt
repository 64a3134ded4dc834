/*
 * Listener run when the button-to-progress animation ends: it clears the view's end listener,
 * builds the progress UI, then reports the old and new types.
 */
package com.im.sdk.view.downview

import com.im.sdk.view.listener.OnAnimationEndListener

/**
 * Describe: 按钮切换到下载进度的动画结束回调
 */
class IMDownloadFileBtnViewBtnToDownloadProgressAnimationOnAnimationEndListenerClosure1x1 internal constructor(
    private val view: IMDownloadFileBtnView,
    private val oldType: IMBaseConstraintLayoutAnimationView.DownloadFileType,
    private val newType: IMBaseConstraintLayoutAnimationView.DownloadFileType,
) : OnAnimationEndListener {
    override fun onAnimationEndListener() {
        // Cleared before the other calls, so the view no longer holds this listener.
        view.onAnimationEndListener = null
        view.initProgressUi()
        view.endAnimationListener(oldType, newType)
    }
}
