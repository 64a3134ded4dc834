/*
 * Extends StyledPlayerView by inflating a top/bottom bar layout into its overlay frame. Clicks on
 * the close and more buttons go to one optional listener, and controller visibility changes go to
 * another. showPageAllBtn and gonePageAllBtn switch the bars and the controller together. When the
 * controller shows or hides by itself, the class only notifies showListener and leaves the bars as
 * they are.
 */
package com.im.sdk.view.mediapreview.widget.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.im.sdk.R

/** 预览页播放器：在播放器上叠加顶部栏(关闭/更多)和底部栏，随控制栏一起显示隐藏 */
class CustomStyledPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    StyledPlayerView(context, attrs, defStyleAttr) {

    /**
     * Without an overlay frame, bars is null, and so are topLineView and the button hooks; the
     * calls below then do nothing.
     */
    private val bars: View? = overlayFrameLayout?.let {
        LayoutInflater.from(context).inflate(R.layout.layout_item_custom_video_play_exoplayer, it, false).also { v -> it.addView(v) }
    }
    val topLineView: View? = bars?.findViewById(R.id.lineView)
    private var showListener: VideoSettingShowListener? = null
    private var topListener: VideoTopSettingListener? = null

    init {
        bars?.findViewById<View>(R.id.exo_top_close_btn)?.setOnClickListener { topListener?.onClose() }
        bars?.findViewById<View>(R.id.exo_top_more_btn)?.setOnClickListener { topListener?.onMore() }
        // VISIBLE calls onShow, and any other visibility calls onHied.
        setControllerVisibilityListener(ControllerVisibilityListener { visibility ->
            if (visibility == View.VISIBLE) showListener?.onShow() else showListener?.onHied()
        })
    }

    fun setVideoSettingShowListener(listener: VideoSettingShowListener?) { showListener = listener }

    fun setVideoTopSettingListener(listener: VideoTopSettingListener?) { topListener = listener }

    fun setAnimationEnabled(enabled: Boolean) {
        // Looks up the library's own controller by its id and does nothing if the layout has none.
        findViewById<StyledPlayerControlView>(com.google.android.exoplayer2.ui.R.id.exo_controller)?.setAnimationEnabled(enabled)
    }

    /** 显示顶部/底部栏和控制栏 */
    fun showPageAllBtn() {
        bars?.visibility = View.VISIBLE
        showController()
    }

    fun gonePageAllBtn() {
        bars?.visibility = View.GONE
        hideController()
    }
}
