/*
 * Forwards clicks on an attachment cell to onItemViewClick, dropping any click that comes within
 * debounceTime milliseconds of the previous click.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import com.im.sdk.R
import com.im.sdk.view.image.IMImageView

/**
 * 防抖点击监听器
 */
class IMAttachmentMessageCellViewHandlerPictureInlinedClickDefaultClosure(
    private val debounceTime: Long,
    private val cellView: IMAttachmentMessageCellView
) : View.OnClickListener {

    // 上一次点击的时间，初始值为0
    private var lastClickTime: Long = 0

    /**
     * Example with debounceTime 500: a click at 1000 ms fires because 1000 - 0 > 500; a click at
     * 1300 is dropped but moves lastClickTime to 1300, so a click at 1700 is dropped too (400 ms
     * gap).
     */
    override fun onClick(v: View) {
        if (debounceTime == 0L) {
            // Passes the attachment image when the clicked view contains one, otherwise the
            // clicked view itself.
            cellView.onItemViewClick(
                v.findViewById<IMImageView>(R.id.messageAttachmentImage) ?: v,
                cellView.bindingAdapterPosition,
                cellView.getItem(cellView.bindingAdapterPosition),
                false
            )
            return
        }
        // 检查当前点击事件的时间与上次点击事件的时间差是否超过防抖时间
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            // 如果时间差大于防抖时间，则执行点击事件的处理
            cellView.onItemViewClick(
                v.findViewById<IMImageView>(R.id.messageAttachmentImage) ?: v,
                cellView.bindingAdapterPosition,
                cellView.getItem(cellView.bindingAdapterPosition),
                false
            )
        }
        // 更新上次点击事件的时间为当前时间
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
