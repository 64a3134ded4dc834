// Stands in for com.lxj.xpopup.core (li-xiaojun/XPopup, not on Maven Central): a centred popup shown in a Dialog,
// its content inflated from getImplLayoutId(); only the members the SDK calls.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

open class CenterPopupView(context: Context) : FrameLayout(context) {

    lateinit var popupImplView: View
    private var dialog: Dialog? = null

    protected open fun getImplLayoutId(): Int = 0

    protected open fun onCreate() {}

    open fun show(): CenterPopupView {
        if (dialog == null) {
            popupImplView = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            addView(popupImplView)
            onCreate()
        }
        dialog = (dialog ?: Dialog(context).apply {
            setContentView(this@CenterPopupView)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }).also { it.show() }
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }
}

/** XPopup.Builder.asConfirm 的弹窗：布局须含 tv_title、tv_content、tv_cancel、tv_confirm */
class ConfirmPopupView internal constructor(
    context: Context, private val layoutId: Int, private val texts: Array<CharSequence?>,
    private val onConfirm: (() -> Unit)?, private val onCancel: (() -> Unit)?, private val hideCancel: Boolean,
) : CenterPopupView(context) {

    override fun getImplLayoutId() = layoutId

    override fun onCreate() {
        val res = context.resources
        val ids = arrayOf("tv_title", "tv_content", "tv_cancel", "tv_confirm").map { res.getIdentifier(it, "id", context.packageName) }
        // Only an empty title hides its view in this stub, while XPopup also hides tv_content when
        // the content is empty.
        ids.forEachIndexed { i, id -> popupImplView.findViewById<android.widget.TextView>(id)?.let { tv -> if (texts[i].isNullOrEmpty() && i == 0) tv.visibility = GONE else if (!texts[i].isNullOrEmpty()) tv.text = texts[i] } }
        popupImplView.findViewById<View>(ids[2])?.apply {
            if (hideCancel) visibility = GONE
            setOnClickListener { onCancel?.invoke(); dismiss() }
        }
        popupImplView.findViewById<View>(ids[3])?.setOnClickListener { onConfirm?.invoke(); dismiss() }
    }
}
