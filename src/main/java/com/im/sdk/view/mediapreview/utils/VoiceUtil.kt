/*
 * Turns a voice clip's length into a bubble width in pixels, capped at 156dp.
 */
package com.im.sdk.view.mediapreview.utils

import com.blankj.utilcode.util.ScreenUtils
import com.im.sdk.view.ext.dpToPx

object VoiceUtil {
    fun calculateVoiceWidth(duration: Long): Int {
        val width = ScreenUtils.getScreenWidth()
        // For a 1080px screen and 10000 ms, the width is 108 + 126 = 234px before the cap.
        val maxWidth = (width * 0.1f + width * 0.7f / 60 * duration / 1000).toInt()
        return if (maxWidth < 156f.dpToPx()) {
            maxWidth
        } else {
            156f.dpToPx()
        }
    }
}
