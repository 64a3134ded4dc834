/*
 * A single-method callback declared as a fun interface, so a Kotlin lambda can implement it.
 */
package com.im.sdk.view.mediapreview.listener

/** 预览页关闭时通知各页面 */
fun interface IMOnBackPressedListener {
    fun onBackPressedListener()
}
