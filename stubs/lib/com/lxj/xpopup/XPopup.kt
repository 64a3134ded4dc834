// Stands in for com.lxj.xpopup.XPopup (li-xiaojun/XPopup, not on Maven Central); only the members the SDK calls.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.ConfirmPopupView

object XPopup {
    fun interface OnConfirmListener { fun onConfirm() }
    fun interface OnCancelListener { fun onCancel() }

    /**
     * Unlike XPopup's builder, this one holds no popup options, so returned popups get none.
     */
    class Builder(private val context: Context) {
        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelBtnText: CharSequence?, confirmBtnText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean, bindLayoutId: Int,
        ) = ConfirmPopupView(
            context, bindLayoutId, arrayOf(title, content, cancelBtnText, confirmBtnText),
            confirmListener?.let { { it.onConfirm() } }, cancelListener?.let { { it.onCancel() } }, isHideCancel,
        )

        /** 自定义弹窗：原样交回，由调用方 show() */
        fun <T : CenterPopupView> asCustom(popup: T): T = popup
    }
}
