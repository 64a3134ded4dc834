/*
 * Shows a centered confirmation popup with a title and a checkbox labelled with the content text.
 * OK passes the checkbox state to the confirm callback and Cancel calls the cancel callback, and
 * both then dismiss the popup. The chainable setters store the callbacks, which are read only when
 * a button is clicked. Views are bound in onCreate, after the popup library inflates the layout
 * from getImplLayoutId. Both buttons go through the debounced click helper below.
 */
package com.im.sdk.view.dialog

import android.content.Context
import android.os.SystemClock
import android.view.View
import com.im.sdk.R
import com.im.sdk.databinding.PopConfirmBinding
import com.lxj.xpopup.core.CenterPopupView

 class ConfirmPop(context: Context,var title :String,var content :String):CenterPopupView(context) {
    private lateinit var mBinding: PopConfirmBinding
    private var mConfirmCallback: ((checked: Boolean)->Unit)? = null
    private var mCancelCallback: (()->Unit)? = null


    override fun getImplLayoutId(): Int = R.layout.pop_confirm

    override fun onCreate() {
        super.onCreate()
        // Until this runs, reading the lateinit mBinding throws.
        mBinding = PopConfirmBinding.bind(popupImplView)
        mBinding.apply {
            tvPopConfirmTitle.text = title
            cbPopConfirmContent.text = content
            tvPopConfirmOk.click {
                // The checkbox is read at the moment of the click, not when the popup opens.
                mConfirmCallback?.invoke(cbPopConfirmContent.isChecked)
                dismiss()
            }
            tvPopConfirmCancel.click {
                mCancelCallback?.invoke()
                dismiss()
            }
        }
    }

    fun setConfirmCallback(mConfirmCallback: (checked: Boolean)->Unit) : ConfirmPop{
        this.mConfirmCallback = mConfirmCallback
        return this
    }
    fun setCancelCallback(mCancelCallback: () -> Unit): ConfirmPop{
        this.mCancelCallback = mCancelCallback
        return this
    }
}

// 点击防抖：两次点击间隔不超过debounceTime毫秒时忽略后一次点击
private inline fun View.click(debounceTime: Long = 400L, crossinline action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each listener keeps its own time, starting at 0, so the first click passes.
        private var lastClickTime = 0L
        override fun onClick(v: View) {
            // A debounce of zero turns the filtering off.
            if (debounceTime == 0L) {
                action(v)
                return
            }
            if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                action(v)
            }
            // The time is updated even for ignored clicks, so taps at t, t+300 and t+600 with a
            // 400 ms debounce run only the first.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}
