/*
 * Called by CustomStyledPlayerView when its controller becomes visible (onShow) or stops being
 * visible (onHied).
 */
package com.im.sdk.view.mediapreview.widget.video

/** 播放器控制栏显示/隐藏 */
interface VideoSettingShowListener {
    fun onShow()
    fun onHied()
}
