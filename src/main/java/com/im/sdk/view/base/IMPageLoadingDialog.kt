/*
 * Full-page loading popup that can be built from a Context or a Fragment. Both constructors apply
 * the same settings: outside touches and back press do not dismiss it, the background is
 * transparent, it is centered and aligned to the background, and its content comes from the page
 * loading layout. Callers may loosen the dismissal settings after construction, as showLoading
 * does.
 */
package com.im.sdk.view.base

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import com.im.sdk.R
import razerdp.basepopup.BasePopupWindow

class IMPageLoadingDialog : BasePopupWindow {

    constructor(ctx: Context) : super(ctx) {
        this.apply {
            isOutSideTouchable = false
            setOutSideDismiss(false)
            setBackPressEnable(false)
            setBackgroundColor(Color.TRANSPARENT)
            popupGravity = Gravity.CENTER
            setAlignBackground(true)
            setContentView(onCreateContentView()) // BasePopup 3.x: 内容布局在构造时设置
        }
    }

    /**
     * Same setup as the Context constructor; only the owner passed to BasePopupWindow differs.
     */
    constructor(ctx: Fragment) : super(ctx) {
        this.apply {
            isOutSideTouchable = false
            setOutSideDismiss(false)
            setBackPressEnable(false)
            setBackgroundColor(Color.TRANSPARENT)
            popupGravity = Gravity.CENTER
            setAlignBackground(true)
            setContentView(onCreateContentView()) // BasePopup 3.x: 内容布局在构造时设置
        }
    }

    private fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_im_loading_page_layout)
    }
}
