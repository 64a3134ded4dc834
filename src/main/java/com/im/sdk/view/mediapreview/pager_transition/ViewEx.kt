/*
 * Applies config to the view's current layout params, or to new WRAP_CONTENT params when it has
 * none, then assigns them back so the view lays out again.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.view.View
import android.view.ViewGroup

/** 修改并重新设置布局参数 */
fun View.layoutParams(config: ViewGroup.LayoutParams.() -> Unit) {
    layoutParams = (layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply(config)
}
