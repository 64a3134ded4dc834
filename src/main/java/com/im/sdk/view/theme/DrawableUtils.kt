/*
 * Builds background drawables for chat and conversation views from caller-supplied colors, reading
 * corner radii and stroke widths from dimension resources through the application context held by
 * Utils or through the getDimension helper. Each call creates fresh drawable objects. The outlined
 * variants stack two GradientDrawable layers in a LayerDrawable and inset the upper layer by the
 * stroke width on every side, so the lower layer's stroke stays visible as a border around it.
 */
package com.im.sdk.view.theme

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

import com.blankj.utilcode.util.Utils
import com.im.sdk.R
import com.im.sdk.view.ext.getDimension

object DrawableUtils {

    /**
     * Returns a rounded rectangle with a stroke and no fill set, so the interior stays
     * transparent. toInt() drops the fraction of the stroke width, so a value of 1.5px becomes
     * 1px.
     */
    fun bgSenderTextMessageOutLine(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Utils.getApp().resources.getDimension(R.dimen.dp_10)
            setStroke(
                Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt(),
                color
            )
        }
    }


    /**
     * Its body matches bgSenderTextMessageOutLine, so the same color gives the same result.
     */
    fun bgReceiveTextMessageOutLine(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Utils.getApp().resources.getDimension(R.dimen.dp_10)
            setStroke(
                Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt(),
                color
            )
        }
    }

    fun drawableBgMeQuoteTextMessageBox(bgColor: Int, verticalLineColor: Int): LayerDrawable {
        val background = GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(bgColor)
            // cornerRadii takes x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. The smaller dp_1 radius therefore goes on the top-left and bottom-right
            // corners, and dp_4 on the other two.
            this.cornerRadii = floatArrayOf(
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_4),
                Utils.getApp().resources.getDimension(R.dimen.dp_4),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_4),
                Utils.getApp().resources.getDimension(R.dimen.dp_4)
            )
        }

        val lineDrawable = GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            this.setColor(verticalLineColor)  // 设置竖线的颜色
            this.cornerRadii = floatArrayOf(
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1),
                Utils.getApp().resources.getDimension(R.dimen.dp_1)
            )
        }

        // 将背景和竖线合并到 LayerDrawable 中
        val layerDrawable = LayerDrawable(arrayOf(background, lineDrawable))
        // Only the width is fixed, so layer 1 still spans the full height. With no gravity set, a
        // fixed-width layer is placed at the start edge, which gives a narrow vertical bar over
        // the background.
        layerDrawable.setLayerWidth(1, Utils.getApp().resources.getDimension(R.dimen.dp_2).toInt())  // 竖线宽度
        return layerDrawable
    }


    fun bgMediaMessageOutLine(innerColor: Int, outColor: Int): LayerDrawable {
        // The two placeholder drawables create indices 0 and 1, which setDrawable needs;
        // setDrawable only replaces an existing layer and does not add one.
        val layerDrawable =
            LayerDrawable(arrayOf(ColorDrawable(), GradientDrawable()))
        val outLine = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Utils.getApp().resources.getDimension(R.dimen.dp_10)  // 设置圆角半径
            setStroke(
                Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt(),
                outColor
            )  // 设置描边
        }

        layerDrawable.setDrawable(0, outLine)
        // Neither layer sets a fill, so the result is two nested stroke rings, outColor outside
        // and innerColor just inside it.
        val mediaBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Utils.getApp().resources.getDimension(R.dimen.dp_10)  // 设置圆角半径
            setStroke(
                Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt(),
                innerColor
            )  // 设置描边
        }
        val strokeWidth = Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt()  // 描边宽度

        layerDrawable.setDrawable(1, mediaBg)
        // Insets layer 1 by one stroke width on each side so its ring sits just inside the outer
        // ring instead of covering it.
        layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return layerDrawable
    }


    fun bgCardMessageOutLine(bgColor: Int, outColor: Int): LayerDrawable {
        // Starts empty. addLayer appends, so the outline becomes index 0 and the filled background
        // index 1.
        val layerDrawable = LayerDrawable(arrayOf())
        val outLine = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Utils.getApp().resources.getDimension(R.dimen.dp_10)  // 设置圆角半径
            setStroke(
                Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt(),
                outColor
            )  // 设置描边
        }
        layerDrawable.addLayer(outLine)
        val mediaBg = GradientDrawable().apply {
            // 设置背景颜色
            shape = GradientDrawable.RECTANGLE
            cornerRadius = Utils.getApp().resources.getDimension(R.dimen.dp_10)  // 设置圆角半径
            setColor(bgColor)
        }
        val strokeWidth = Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt()  // 描边宽度

        layerDrawable.addLayer(mediaBg)
        // This has to run after the second addLayer, because index 1 does not exist before that.
        // The fill is inset by the stroke width so it does not cover the outer border.
        layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return layerDrawable
    }


    /**
     * Draws a filled rounded rectangle through the ShapeDrawable's paint color. Passing null for
     * the inset and inner radii makes the shape solid rather than a ring.
     */
    fun drawableChatPicTimeBg(bgColor: Int): ShapeDrawable {
        val radius = Utils.getApp().resources.getDimension(R.dimen.dp_12)  // 设置圆角半径
        var background = ShapeDrawable()
        background.paint.color = bgColor
        val outerRadii =
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        background.shape = RoundRectShape(outerRadii, null, null)
        return background
    }


    fun drawableChatSeeMarkBg(bgColor: Int, borderColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE

            // 设置四个角的圆角半径
            cornerRadii = floatArrayOf(
                Utils.getApp().resources.getDimension(R.dimen.dp_15),
                Utils.getApp().resources.getDimension(R.dimen.dp_15),
                Utils.getApp().resources.getDimension(R.dimen.dp_0),
                Utils.getApp().resources.getDimension(R.dimen.dp_0),
                Utils.getApp().resources.getDimension(R.dimen.dp_0),
                Utils.getApp().resources.getDimension(R.dimen.dp_0),
                Utils.getApp().resources.getDimension(R.dimen.dp_15),
                Utils.getApp().resources.getDimension(R.dimen.dp_15)
            )


            // 设置边框宽度和颜色
            setStroke(
                Utils.getApp().resources.getDimension(R.dimen.dp_0_5).toInt(),
                borderColor
            )

            // 设置背景颜色
            setColor(bgColor)
        }
    }


    /**
     * A filled rectangle, the GradientDrawable default shape, with one radius applied to all four
     * corners.
     */
    fun conversationUnreadBg(bgColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(bgColor)
        val radius = getDimension(R.dimen.dp_10)
        drawable.cornerRadius = radius
        return drawable
    }


    fun tvVideoTimeBg(bgColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            // 设置背景颜色
            setColor(bgColor)

            // 设置 4 个角的圆角半径
            cornerRadius = getDimension(R.dimen.dp_100)
        }
    }

    /**
     * radius is used as given, in pixels, with no resource lookup.
     */
    fun getCusGradientDrawable(bgColor: Int, radius: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(bgColor)
            cornerRadius = radius
        }
    }


    fun searchMessageDrawable(bgColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = getDimension(R.dimen.dp_10)
        drawable.setColor(bgColor)
        return drawable
    }

    /**
     * Same capping as tvVideoTimeBg: the dp_100 radius gives pill or circle ends once it exceeds
     * half the view's shorter side.
     */
    fun downBtnDrawable(bgColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = getDimension(R.dimen.dp_100)
        drawable.setColor(bgColor)
        return drawable
    }
}
