/*
 * Top-level helpers that read colours, dimensions, strings and drawables through the application
 * context from Utils.getApp(), so they need no view or activity. dpToPx uses the system display
 * metrics. setDrawableRight replaces only the right compound drawable of a TextView.
 */
package com.im.sdk.view.ext

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * 资源读取（应用 Context）
 */
fun dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

/**
 * A JVM name is needed because this extension and dpToPx(Float) would compile to the same static
 * signature. The result is truncated: 1.5 dp at density 2.625 is 3.9375 px, which becomes 3.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

fun getDimension(@DimenRes id: Int): Float = Utils.getApp().resources.getDimension(id)

fun getString(@StringRes id: Int): String = Utils.getApp().getString(id)

/**
 * 资源不存在时抛出 Resources.NotFoundException
 */
fun getDrawableThrow(@DrawableRes id: Int): Drawable =
    ContextCompat.getDrawable(Utils.getApp(), id) ?: throw Resources.NotFoundException("drawable $id")

/**
 * 右侧图标，0 时清除
 */
fun TextView.setDrawableRight(@DrawableRes id: Int) {
    // An id of 0 clears the right drawable. Bounds are set to the intrinsic size because
    // setCompoundDrawables draws nothing for a drawable without bounds.
    val d = if (id == 0) null else ContextCompat.getDrawable(context, id)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    // Indices 0, 1 and 3 keep the current left, top and bottom drawables, so only the right one
    // changes.
    setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], d, compoundDrawables[3])
}
