/*
 * An image view used in the preview transition. It starts in FIT_CENTER so the whole image is
 * visible. setHideView(true) switches to CENTER_CROP, matching a cropped thumbnail, and false
 * switches back.
 */
package com.im.sdk.view.mediapreview.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** 转场用的预览图：打开时居中完整显示，关闭时按缩略图裁剪方式缩回 */
class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setHideView(hide: Boolean) {
        scaleType = if (hide) ScaleType.CENTER_CROP else ScaleType.FIT_CENTER
    }
}
