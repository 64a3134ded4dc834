/*
 * Confirmation popup built on BasePopupWindow, with a content text, a cancel button and a confirm
 * button. Callers register the button handlers and can set a confirm colour. They then call show,
 * which displays the popup before filling in the texts. Missing button texts fall back to the
 * cancel and delete strings. Each button handler runs the caller's block and then dismisses the
 * popup.
 */
package com.im.sdk.view.dialog

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.im.sdk.R
import razerdp.basepopup.BasePopupWindow

class IMDialogCommon(context: Context) : BasePopupWindow(context) {
    init {
        // The layout is set at construction, so the findViewById lookups in the setters and in
        // show can find these views.
        setContentView(createPopupById(R.layout.dialog_im_common_layout))
    }
    
    fun setCancelClickListener(block: (() -> Unit)) {
        // Clicks within 400 ms of the previous one are ignored
        contentView.findViewById<View>(R.id.cancelBtn).setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 400L) {
                    block()
                    dismiss()
                }
                // This is set on every click, ignored ones included. With clicks at 1000, 1300 and
                // 1650 ms, only the first runs, because each later gap from the previous click is
                // under 400 ms.
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }
    
    fun setConfirmClickListener(block: (() -> Unit)) {
        // Clicks within 400 ms of the previous one are ignored
        contentView.findViewById<View>(R.id.confirmBtn).setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime > 400L) {
                    block()
                    dismiss()
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }
    
    fun setConfirmTextColor(@ColorRes color: Int) {
        contentView.findViewById<TextView>(R.id.confirmBtn)
            .setTextColor(ContextCompat.getColor(context, color))
    }
    
    fun show(
        content: String,
        cancelBtnText: String? = null,
        confirmBtnText: String? = null
    ) {
        showPopupWindow()
        contentView.findViewById<TextView>(R.id.contentTitleView).text = content
        contentView.findViewById<TextView>(R.id.cancelBtn).text =
            cancelBtnText ?: context.resources.getString(R.string.string_cancel)
        contentView.findViewById<TextView>(R.id.confirmBtn).text =
            confirmBtnText ?: context.resources.getString(R.string.string_delete)
    }
}
