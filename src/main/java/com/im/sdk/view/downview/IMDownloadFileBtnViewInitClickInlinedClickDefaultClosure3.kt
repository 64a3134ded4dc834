/*
 * Debounced click listener that forwards clicks on the start control to the start callback of the
 * view's download listener.
 */
package com.im.sdk.view.downview

import android.os.SystemClock
import android.view.View

/**
 * Describe: 开始下载的点击事件
 */
class IMDownloadFileBtnViewInitClickInlinedClickDefaultClosure3(private val debounceTime: Long, private val view: IMDownloadFileBtnView) : View.OnClickListener {
    /**
     * 上次点击的时间
     */
    private var lastClickTime: Long = 0L
    override fun onClick(v: View) {
        // Zero debounce forwards every click and skips the time stamp.
        if (debounceTime == 0L) {
            view.onDownloadListener?.onProgressStartClick()
            return
        }
        // 距上次点击超过防抖时间才响应
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            view.onDownloadListener?.onProgressStartClick()
        }
        // Set even for dropped clicks, so the gap is counted from the latest tap.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
