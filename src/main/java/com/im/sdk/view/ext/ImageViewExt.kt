/*
 * Extension helpers that load images into an ImageView through Glide. Each loader first checks the
 * view's context with IMContextUtils and returns early if the check fails, then builds a single
 * Glide request. A private helper sets the view's layoutParams from the source size and the view's
 * min and max bounds. It returns the cover URL, possibly rewritten, with the final width and
 * height.
 */
package com.im.sdk.view.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.im.sdk.R
import com.im.sdk.view.util.IMContextUtils

/**
 * 像素转换
 */
fun Int.px2dp(): Int = (this / 1.5).toInt()

/**
 * 加载圆角资源图片
 */
fun ImageView.loadRoundImageResource(resource: Int) {
    // When the context check fails, the function returns before Glide.with, so no request starts;
    // every loader below repeats this guard.
    if (!IMContextUtils.isContextExisted(context)) return
    // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped frame; the
    // radius is the dp_5 dimension in pixels.
    Glide.with(context)
        .load(resource)
        .transform(
            CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dp_5).toInt()))
        .into(this)
}

/**
 * 加载聊天背景
 */
fun ImageView.loadWallpaper(wallpaper: String) {
    if (!IMContextUtils.isContextExisted(context)) return
    // The wallpaper cross-fades in over 400 ms.
    Glide.with(context)
        .load(wallpaper)
        .transition(DrawableTransitionOptions.withCrossFade(400))
        .transform(CenterCrop())
        .into(this)
}

/**
 * 加载圆角图片，头像占位图
 */
fun ImageView.loadRoundDefaultIfNeed(
        avatar: String?,
        radius: Int = resources.getDimension(R.dimen.dp_10).toInt()
) {
    if (!IMContextUtils.isContextExisted(context)) return
    // The same oval drawable is shown while loading and when the load fails; the radius defaults
    // to the dp_10 dimension in pixels.
    Glide.with(context)
        .load(avatar)
        .placeholder(ContextCompat.getDrawable(context, R.drawable.im_layer_placeholder_oval))
        .error(ContextCompat.getDrawable(context, R.drawable.im_layer_placeholder_oval))
        .transform(RoundedCorners(radius))
        .into(this)
}

/**
 * 加载图片
 */
fun ImageView.loadResourceInside(resource: Int) {
    if (!IMContextUtils.isContextExisted(context)) return
    // centerInside scales the image down to fit the view without cropping.
    Glide.with(context).load(resource).centerInside().into(this)
}

/**
 * 重构图片url
 */
private fun ImageView.reBuildImageUrl(
        imgWith: Int,
        imgHeight: Int,
        cover: String,
        reBuild: Boolean = true,
        isVideo: Boolean = false
): Triple<String, Int, Int> {
    // Only sources wider than 300 and taller than 200 are scaled; smaller ones go to the final
    // branch.
    return if (imgWith > 300 && imgHeight > 200) {
        //决定图片的最终宽度
        var outWidth = if (isVideo) {
            // For video, the width is maxWidth only for landscape sources at least maxWidth wide;
            // otherwise it is minimumWidth, even when the source is narrower.
            if (imgWith >= maxWidth) {
                if (imgWith > imgHeight) maxWidth else minimumWidth
            } else {
                minimumWidth
            }
        } else {
            if (imgWith >= maxWidth) {
                if (imgWith > imgHeight) maxWidth else minimumWidth
            } else {
                // Non-video sources narrower than minimumWidth keep their own width.
                if (imgWith <= minimumWidth) imgWith else minimumWidth
            }
        }

        //决定图片的最终高度(保证缩放比例)
        var outHeight = (outWidth.toFloat() * imgHeight / imgWith).toInt()
        //非视频时高度超过最大高度则限制为最大高度
        if (outHeight > maxHeight && !isVideo) {
            layoutParams.width = outWidth
            layoutParams.height = maxHeight
        } else {
            layoutParams.width = outWidth
            layoutParams.height = outHeight
        }
        if (isVideo) {
            Triple(cover, layoutParams.width, layoutParams.height)
        } else if (cover.startsWith("https://") || (cover.startsWith("http://") && reBuild && !cover.endsWith(".gif"))) {
            var coverTmp =
                "http://res.cloudinary.com/your-cloud-name/image/fetch/w_${layoutParams.width.px2dp()},h_${layoutParams.height.px2dp()}/$cover"
            Triple(coverTmp, layoutParams.width, layoutParams.height)
        } else {
            Triple(cover, layoutParams.width, layoutParams.height)
        }
    } else {
        // Small sources are raised to at least the minimum width and height, and are never shrunk.
        layoutParams.width = if (imgWith > minimumWidth) imgWith else minimumWidth
        layoutParams.height = if (imgHeight > minimumHeight) imgHeight else minimumHeight
        Triple(cover, layoutParams.width, layoutParams.height)
    }
}

/**
 * 加载gif
 */
fun ImageView.loadGif(cover: String) {
    if (!IMContextUtils.isContextExisted(context)) return
    // centerCrop fills the view and crops the overflow.
    Glide.with(context).asGif().load(cover).centerCrop().into(this)
}

/**
 * 加载gif
 */
fun ImageView.loadGif(resourceId: Int) {
    if (!IMContextUtils.isContextExisted(context)) return
    Glide.with(context).asGif().load(resourceId).into(this)
}

/**
 * 加载gif
 */
fun ImageView.loadGifDrawable(drawable: Drawable) {
    if (!IMContextUtils.isContextExisted(context)) return
    Glide.with(context).asGif().load(drawable).into(this)
}
