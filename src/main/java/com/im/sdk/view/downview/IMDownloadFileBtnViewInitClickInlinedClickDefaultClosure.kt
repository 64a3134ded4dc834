/*
 * Click listener for the download button that sends each click to the view's download listener
 * based on the view's current type. A ready view calls the start callback, a finished view calls
 * the finish callback, a failed view calls the fail callback, and any other type is ignored. A
 * nonzero debounce time drops clicks that come too soon after the previous click.
 */
package com.im.sdk.view.downview

import android.os.SystemClock
import android.view.View

/**
 * Describe:开始下载按钮的点击事件
 */
class IMDownloadFileBtnViewInitClickInlinedClickDefaultClosure(private val debounceTime: Long, private val view: IMDownloadFileBtnView) : View.OnClickListener {
    /**
     * 上次点击的时间
     */
    private var lastClickTime: Long = 0L
    override fun onClick(v: View) {
        // A zero debounce time turns throttling off: every click is dispatched, and lastClickTime
        // is never updated.
        if (debounceTime == 0L) {
            when (view.currentType) {
                IMBaseConstraintLayoutAnimationView.DownloadFileType.ready -> {
                    view.onDownloadListener?.onBtnStartClick()
                }

                IMBaseConstraintLayoutAnimationView.DownloadFileType.finish -> {
                    view.onDownloadListener?.onBtnFinishClick()
                }

                IMBaseConstraintLayoutAnimationView.DownloadFileType.downloadFail -> {
                    view.onDownloadListener?.onBtnFailClick()
                }

                else -> {
                }
            }
            return
        }
        // 距上次点击超过防抖时间才响应
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            when (view.currentType) {
                IMBaseConstraintLayoutAnimationView.DownloadFileType.ready -> {
                    view.onDownloadListener?.onBtnStartClick()
                }

                IMBaseConstraintLayoutAnimationView.DownloadFileType.finish -> {
                    view.onDownloadListener?.onBtnFinishClick()
                }

                IMBaseConstraintLayoutAnimationView.DownloadFileType.downloadFail -> {
                    view.onDownloadListener?.onBtnFailClick()
                }

                else -> {
                }
            }
        }
        // Dropped clicks also reset the stamp. With a 500 ms debounce, clicks at 10000, 10300,
        // 10700 and 11300 dispatch only the first and last, because each gap is measured from the
        // click just before it.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
