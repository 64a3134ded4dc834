/*
 * Holds a preview image uri, created through uri(). Tiling starts enabled, and tilingDisabled
 * switches it off on the same instance and returns it for chaining.
 */
package com.im.sdk.view.mediapreview.utils

import android.net.Uri

/** 大图预览的图片来源 */
class ImageSource private constructor(val uri: Uri) {
    var isTiling = true
        private set

    /** 不分块解码（bmp等） */
    fun tilingDisabled(): ImageSource = apply { isTiling = false }

    companion object {
        fun uri(uri: Uri) = ImageSource(uri)
    }
}
