/*
 * A URL span whose tap runs the given callback instead of opening the URL.
 */
package com.im.sdk.view.util

import android.text.style.URLSpan
import android.view.View

class IMCustomUrlSpan(
    url: String?,
    private val shareVisible: Boolean = false,
    private val onClickListener: (() -> Unit)? = null,
) : URLSpan(url) {

    /**
     * With no listener, a click does nothing.
     */
    override fun onClick(widget: View) {
        onClickListener?.invoke()
    }
}
