/*
 * Extension functions that load local paths or URLs into an ImageView through Glide. Each one
 * first returns early when ContextUtils reports that the view's context is unusable. The
 * local-file loaders choose a request from the lowercased file extension: "gif" builds an animated
 * GIF request, and anything else builds a drawable request. Both kinds skip the disk cache but may
 * use the memory cache. loadStaticGif shows only a bitmap frame of a GIF and hands other types to
 * loadVideo, while loadRound and loadWallpaper center-crop a source, and loadRound also rounds its
 * corners.
 */
package com.im.sdk.view.mediapreview.ext

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.im.sdk.R
import com.im.sdk.view.glide.IMRoundedCorners
import com.im.sdk.view.mediapreview.utils.ContextUtils
import java.io.File
import java.util.Locale

/**
 * @Description:加载本地聊天视频
 */
fun ImageView.loadVideo(
    cover: String, width: Int? = 0, height: Int? = 0,
    placeHolder: Int = 0, errorHolder: Int = 0,
) {
    // Skips the load when ContextUtils says the context is gone, since Glide rejects loads for a
    // destroyed Activity.
    if (!ContextUtils.isContextExisted(context)) {
        return
    }
    // The extension is taken from the path and lowercased with Locale.ROOT, so "/a/b.GIF" gives
    // "gif" whatever the device locale is.
    val fileExtension = FileUtils.getFileExtension(cover)
    val requestBuilder = when (fileExtension.lowercase(Locale.ROOT)) {
        "gif" -> Glide.with(context).asGif().load(File(cover)).skipMemoryCache(false)
            .transition(DrawableTransitionOptions.withCrossFade(400))
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        else -> {
            // The size override applies only when both dimensions are non-null: width 200 with a
            // null height leaves Glide to size from the view.
            Glide.with(context).asDrawable().load(File(cover))
                .transition(DrawableTransitionOptions.withCrossFade(400))
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).let {
                    if (width != null && height != null) {
                        it.override(width, height)
                    } else {
                        it
                    }
                }
        }
    }
    // Starting the request on this view replaces any earlier Glide request still pending on it.
    requestBuilder.into(this)
}

/**
 * @Description:加载本地聊天视频
 */
fun ImageView.loadVideoNoWithCrossFade(
    cover: String, width: Int? = 0, height: Int? = 0,
    placeHolder: Int = 0, errorHolder: Int = 0, failedCallBack: (() -> Unit)? = null
) {
    // Same context guard as loadVideo.
    if (!ContextUtils.isContextExisted(context)) {
        return
    }
    val fileExtension = FileUtils.getFileExtension(cover)
    // Unlike loadVideo, neither branch adds a cross-fade, and only the GIF branch sets an error
    // drawable and reports failure.
    val requestBuilder = when (fileExtension.lowercase(Locale.ROOT)) {
        "gif" -> Glide.with(context)
            .asGif().load(File(cover)).skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE).error(errorHolder).addListener(object :
                RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false after the callback lets Glide still show the errorHolder
                    // drawable.
                    failedCallBack?.invoke()
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the loaded GIF on the view as usual.
                    return false
                }

            })


        else -> {
            // This branch has no listener, so failedCallBack is never called for non-GIF files.
            Glide.with(context).asDrawable().load(File(cover))
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).let {
                    if(width != null && height != null){
                        it.override(width, height)
                    }else {
                        it
                    }
                }
        }
    }
    requestBuilder.into(this)
}

/**
 * @Description:加载单帧的gif图片
 */
fun ImageView.loadStaticGif(
    cover: String, width: Int? = 0, height: Int? = 0,
    placeHolder: Int = 0, errorHolder: Int = 0,
) {
    // Same context guard as loadVideo.
    if (!ContextUtils.isContextExisted(context)) {
        return
    }
    val fileExtension = FileUtils.getFileExtension(cover)
    when (fileExtension.lowercase(Locale.ROOT)) {
        "gif" -> {
            // Keeps the outer view, because inside the anonymous target `this` refers to the
            // target itself.
            val imageView = this
            // asBitmap decodes the GIF into a single Bitmap, so the image appears static.
            Glide.with(context).asBitmap().load(cover)
                .transition(BitmapTransitionOptions.withCrossFade(400))
                .into(object : BitmapImageViewTarget(this) {
                    // Wraps the bitmap in a BitmapDrawable and sets it on the view directly.
                    override fun setResource(resource: Bitmap?) {
                        val result = resource
                        val drawable: Drawable = BitmapDrawable(result)
                        imageView.setImageDrawable(drawable)
                    }
                })
        }

        else -> {
            // Non-GIF paths reuse loadVideo with the same arguments.
            loadVideo(cover, width, height, placeHolder, errorHolder)
        }
    }
}

// 原图截取中间
fun ImageView.loadRound(
    cover: String,
    topLeft: Int = resources.getDimensionPixelSize(R.dimen.dp_10),
    topRight: Int = resources.getDimensionPixelSize(R.dimen.dp_10),
    bottomRight: Int = resources.getDimensionPixelSize(R.dimen.dp_10),
    bottomLeft: Int = resources.getDimensionPixelSize(R.dimen.dp_10),
    placeholder: Int = R.drawable.im_layer_placeholder_square
) {
    // Same context guard as loadVideo.
    if (!ContextUtils.isContextExisted(context)) {
        return
    }
    // The same placeholder drawable is shown while loading and on failure, and the final transform
    // crops first and then rounds each corner by its own radius.
    Glide.with(context)
        .load(cover)
        .centerCrop()
        .placeholder(
            ContextCompat.getDrawable(
                context,
                placeholder
            )
        )
        .error(
            ContextCompat.getDrawable(
                context,
                placeholder
            )
        )
        .fitCenter()
        .transition(DrawableTransitionOptions.withCrossFade(400))
        .transform(
            CenterCrop(),
            IMRoundedCorners(
                topLeft = topLeft,
                topRight = topRight,
                bottomRight = bottomRight,
                bottomLeft = bottomLeft
            )
        )
        .into(this)
}

/**
 * Loads a wallpaper center-cropped to the view with a 400 ms cross-fade and no placeholder.
 */
fun ImageView.loadWallpaper(wallpaper: String) {
    if (!ContextUtils.isContextExisted(context)) {
        return
    }
    Glide.with(context)
        .load(wallpaper)
        .transition(DrawableTransitionOptions.withCrossFade(400))
        .transform(
            CenterCrop(),
        )
        .into(this)
}
