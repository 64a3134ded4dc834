/*
 * Mutable settings and hooks read by ViewTransitionView for its open, close and drag animations.
 * The defaults are a 300 ms duration, a background going from transparent to black, no target
 * thumbnail, and the transition view's previewView as the animated view.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.im.sdk.view.mediapreview.view.PagerTransitionView
import com.im.sdk.view.mediapreview.view.ViewTransitionView

/** 转场配置 */
class ImViewTransitionConfig {
    /** 页数 */
    var pagerCount: Int = 1
    /** 转场动画时长 */
    var animDuration: Long = 300
    /**
     * Open animation progress 0 maps to the start colour and 1 to the end colour. Drag feedback
     * runs from end back to start.
     */
    var backgroundStartColor: Int = Color.TRANSPARENT
    var backgroundEndColor: Int = Color.BLACK
    /** 当前背景色（拖动时变化） */
    var backgroundCurrentColor: Int = Color.TRANSPARENT
    /** 转场的目标控件(列表里的缩略图) */
    var onGetTargetView: () -> View? = { null }
    var onGetTargetImagePath: () -> Any? = ImViewTransitionConfigOnGetTargetImagePath1
    var onGetPagerImageUrl: (Int) -> Any? = ImViewTransitionConfigOnGetPagerImageUrl1
    /** 做转场动画的控件 */
    var transitionAnimView: (ViewTransitionView) -> View? = { it.previewView }
    /** 背景色动画的控件 */
    var backgroundColorAnimView: (ViewTransitionView) -> ViewGroup = ImViewTransitionConfigBackgroundColorAnimView1
    /**
     * Takes the pager view, its adapter and a position, and returns an item type.
     */
    var getPagerItemType: (PagerTransitionView, RPagerAdapter, Int) -> Int = ImViewTransitionConfigGetPagerItemType1
}
