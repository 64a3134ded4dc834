/*
 * Base bottom sheet: onCreate applies a transparent theme, onCreateView inflates layoutId, then
 * onViewCreated calls initView so subclasses can reach their views. It also owns at most one
 * loading popup.
 */
package com.im.sdk.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.im.sdk.R

/**
 * 底部弹窗基类：透明背景；子类给出布局（或自己 onCreateView）并在 initView 里初始化
 */
abstract class IMBaseDialogFragment : BottomSheetDialogFragment() {

    abstract val layoutId: Int

    private var loading: IMLoadingPopupWindow? = null

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    /**
     * A layoutId of 0 defers to the default, letting subclasses supply their view another way.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * @param cancelable 点击外部是否可取消
     */
    fun showLoading(cancelable: Boolean, anchor: View) {
        // Dismisses any earlier popup first, so repeated calls leave only one.
        hideLoading()
        loading = IMLoadingPopupWindow(anchor.context).apply {
            // cancelable governs both outside taps and the back key.
            setOutSideDismiss(cancelable)
            setBackPressEnable(cancelable)
            showPopupWindow(anchor)
        }
    }

    fun hideLoading() {
        loading?.dismiss()
        // Cleared so a second hideLoading does nothing.
        loading = null
    }
}
