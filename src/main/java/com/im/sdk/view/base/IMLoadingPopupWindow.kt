/*
 * Transparent, centered popup that shows the loading layout. The content view is set first in
 * init, because the later lookup of loadingView needs it.
 */
package com.im.sdk.view.base

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.im.sdk.R
import razerdp.basepopup.BasePopupWindow

class IMLoadingPopupWindow(context: Context, loadingColor: Int = 0) : BasePopupWindow(context) {

    init {
        setContentView(onCreateContentView()) // BasePopup 3.x: 内容布局在构造时设置
        setBackgroundColor(Color.TRANSPARENT)
        popupGravity = Gravity.CENTER
        setAlignBackground(true)
        // A color of 0 keeps the layout's own color; any other value is applied to the
        // IMLoadingView.
        if (loadingColor != 0) {
            val loadingView = contentView.findViewById<IMLoadingView>(R.id.loadingView)
            loadingView.setColor(loadingColor)
        }
    }

    private fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_im_loading_layout)
    }


}
