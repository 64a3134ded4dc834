/*
 * Single no-argument callback interface; implementers are told nothing about what loaded.
 */
package com.im.sdk.view.mediapreview.core.callback

// 媒体加载完成回调
interface MediaLoadCompleteCallback {
    fun onLoadComplete()
}
