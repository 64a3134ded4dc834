/*
 * Base fragment that takes its ViewBinding from the subclass's onBindView in onCreateView and
 * calls initView once the view exists. It caches the host activity in onCreate. It owns two
 * popups: a page loading dialog rebuilt on every showLoading, and a loading window created once
 * and reused. Both are dismissed in onDestroy before super runs.
 */
package com.im.sdk.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ThreadUtils

/**
 * Fragment基类
 */
abstract class IMBaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    /**
     * Set in onCreate, so it is uninitialized before that callback.
     */
    lateinit var requireActivity: FragmentActivity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity = requireActivity()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = onBindView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    protected abstract fun onBindView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): T

    protected abstract fun initView()


    private var loadingDialog: IMPageLoadingDialog? = null
    /**
     * 显示加载
     */
    fun showLoading(isOutDismiss: Boolean = false) {
        // A showing dialog is dismissed before the field is replaced, so it is not left on screen
        // without a reference.
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        loadingDialog = IMPageLoadingDialog(this@IMBaseFragment)
        // With true, outside touches and back dismiss the dialog; the default keeps the
        // constructor's blocking settings.
        if (isOutDismiss) {
            loadingDialog?.setOutSideTouchable(true)
            loadingDialog?.setOutSideDismiss(true)
            loadingDialog?.setBackPressEnable(true)
        }
        loadingDialog?.showPopupWindow()
    }

    /**
     * 隐藏加载
     */
    fun hideLoading() {
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        } else {
            // When nothing is showing, a dismiss is posted to the UI thread 50 ms later and acts
            // on whatever loadingDialog holds by then.
            ThreadUtils.runOnUiThreadDelayed({ loadingDialog?.dismiss() }, 50)
        }
    }


    override fun onDestroy() {
        hiddenLoadingView()
        hideLoading()
        super.onDestroy()
    }


    private var IMLoadingPopupWindow: IMLoadingPopupWindow? = null


    fun showLoadingView(color: Int = 0) {
        // Created only on the first call, so later color arguments are ignored.
        if (IMLoadingPopupWindow == null) {
            IMLoadingPopupWindow = IMLoadingPopupWindow(requireContext(), color)
        }
        // Calling again while the window is visible does nothing.
        if (IMLoadingPopupWindow?.isShowing == true) return
        IMLoadingPopupWindow?.showPopupWindow()
    }

    fun hiddenLoadingView() {
        if (IMLoadingPopupWindow != null && IMLoadingPopupWindow?.isShowing == true) {
            IMLoadingPopupWindow?.dismiss()
        } else {
            ThreadUtils.runOnUiThreadDelayed(
                { IMLoadingPopupWindow?.dismiss() },
                50
            )
        }
    }
}
