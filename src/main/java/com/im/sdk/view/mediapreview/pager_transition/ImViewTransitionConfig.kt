package com.im.sdk.view.mediapreview.pager_transition

import android.graphics.Color
import android.view.View

/**
 * 媒体预览的转场配置（第一部分：IMSdk.createMediaPreview 设置的成员；其余随媒体预览补上）
 */
class ImViewTransitionConfig {
    // 第 position 页的缩略图地址
    var onGetPagerImageUrl: (Int) -> Any? = ImViewTransitionConfigOnGetPagerImageUrl1
    // 转场动画的目标 View
    var onGetTargetView: () -> View? = { null }
    // 背景结束颜色
    var backgroundEndColor: Int = Color.BLACK
}
