/*
 * Click callbacks for the close and more buttons in CustomStyledPlayerView's top bar.
 */
package com.im.sdk.view.mediapreview.widget.video

/** 播放器顶部栏按钮 */
interface VideoTopSettingListener {
    fun onClose()
    fun onMore()
}
