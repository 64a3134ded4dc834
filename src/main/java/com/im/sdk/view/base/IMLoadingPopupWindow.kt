package com.im.sdk.view.base

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.im.sdk.R
import razerdp.basepopup.BasePopupWindow

class IMLoadingPopupWindow(context: Context, loadingColor: Int = 0) : BasePopupWindow(context) {

    init {
        setBackgroundColor(Color.TRANSPARENT)
        popupGravity = Gravity.CENTER
        isAlignBackground = true
        if (loadingColor != 0) {
            val loadingView = contentView.findViewById<IMLoadingView>(R.id.loadingView)
            loadingView.setColor(loadingColor)
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_im_loading_layout)
    }


}
