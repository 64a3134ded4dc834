/*
 * Callback that ignores the ResponseResult it receives, hides the fragment's loading indicator,
 * then finishes the fragment.
 */
package com.im.sdk.view.dialog

import com.im.common.net.ResponseResult

internal class IMDelMessageOptFragmentIMInitViewClosure1x2(private val fragment: IMDelMessageOptFragmentIM) :
    (ResponseResult<*>) -> Unit {
    override fun invoke(p1: ResponseResult<*>) {
        fragment.hideLoading()
        fragment.onFinish()
    }
}
