/*
 * Vertical LinearLayoutCompat that shows an applet card by inflating its layout into itself when
 * it is constructed. @JvmOverloads generates the standard View constructors, so the view can be
 * created from code or from XML.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.LinearLayoutCompat

import com.im.sdk.databinding.ImWidgetAppletsCardLayoutBinding

/**
 * 小程序卡片消息
 */
class IMAppletsCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(
    context,
    attrs,
    defStyleAttr
) {

    private var mBinding: ImWidgetAppletsCardLayoutBinding

    init {

        orientation = LinearLayoutCompat.VERTICAL
        val inflater = LayoutInflater.from(context)
        mBinding = ImWidgetAppletsCardLayoutBinding.inflate(inflater, this)
    }
}
