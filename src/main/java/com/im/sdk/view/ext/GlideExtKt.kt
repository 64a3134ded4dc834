/*
 * Glide request helpers that pick a placeholder or an error drawable. A bitmap from IMUiSetting's
 * defaultErrorImage takes priority over the given resource id, and the resource id 0 selects the
 * bundled square placeholder.
 */
package com.im.sdk.view.ext

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.RequestBuilder
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting

fun <T> RequestBuilder<T>.setPlaceholder(resource: Int = 0, imUiSetting: IMUiSetting? = null): RequestBuilder<T> {
    // For example, setPlaceholder() with the default 0 resolves to
    // im_layer_placeholder_square_no_logo.
    val placeholder = if (resource != 0) resource else R.drawable.im_layer_placeholder_square_no_logo
    return if (imUiSetting?.defaultErrorImage != null) {
        try {
            // The error-image bitmap is also used as the loading placeholder. If converting it
            // throws, the resource placeholder is used instead.
            this.placeholder(ImageUtils.bitmap2Drawable(imUiSetting.defaultErrorImage))
        } catch (e: Exception) {
            return this.placeholder(placeholder)
        }
    } else {
        return this.placeholder(placeholder)
    }
}

fun <T> RequestBuilder<T>.setErrorHolder(resource: Int = 0, imUiSetting: IMUiSetting? = null): RequestBuilder<T> {
    val placeholder = if (resource != 0) resource else R.drawable.im_layer_placeholder_square_no_logo
    return if (imUiSetting?.defaultErrorImage != null) {
        try {
            // The configured bitmap is tried first, and a failed conversion falls back to the
            // resource id chosen above.
            this.error(
                ImageUtils.bitmap2Drawable(
                    imUiSetting.defaultErrorImage
                )
            )
        } catch (e: Exception) {
            return this.error(placeholder)
        }
    } else {
        return this.error(placeholder)
    }
}
