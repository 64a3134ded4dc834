/*
 * Holds mutable media preview settings: zoom scale bounds, transition duration, drag-to-close,
 * reverse and opening animation flags, a cut type and the end background colour.
 */
package com.im.sdk.view.mediapreview.pager_transition

import com.im.sdk.R
import com.im.sdk.view.ext.getColor

class MediaPreviewConfig(
    var minScale: Float = 1.0f,
    var maxScale: Float = 5.0f,
    var mediumScale: Float = 3.0f,
    var zoomTransitionDuration: Int = 300,
    var isEnableDragClose: Boolean = true,
    var showReverse: Boolean = true,//是否显示反向动画
    var cutType: Int = 1,
    var backgroundEndColor: Int = getColor(R.color.text_0D1324),
    var openAnimation: Boolean = false,//打开时是否显示动画
){

    /**
     * Sets every property back to the constructor's default values, so one instance can be reused
     * after callers change it. When adding a field, keep both lists in step. The colour resource
     * is resolved again on each call.
     */
    fun reset(){
        minScale = 1.0f
        maxScale = 5.0f
        mediumScale = 3.0f
        zoomTransitionDuration = 300
        isEnableDragClose = true
        showReverse = true
        openAnimation = false
        cutType = 1
        backgroundEndColor = getColor(R.color.text_0D1324)
    }

}
