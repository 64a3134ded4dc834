/*
 * Inflates a layout with the parent's context and layout params without attaching it, as list and
 * pager adapters require.
 */
package com.im.sdk.view.mediapreview.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object AdapterUtil {
    /** 按布局创建列表项 */
    fun getView(parent: ViewGroup, layoutId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
