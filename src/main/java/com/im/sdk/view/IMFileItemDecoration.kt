/*
 * Groups RecyclerView items by the name that getHeaderName returns for each adapter position. It
 * reserves a header band above the first item of each group and a thin divider below items inside
 * a group. getItemOffsets reserves the space, onDraw paints the dividers under the items, and
 * onDrawOver paints the headers on top. A header is either text on a colored strip or a view
 * supplied by OnDecorationHeadDraw and cached per position. onDrawOver also records each drawn
 * header's bottom y in stickyHeaderPosArray, which the gesture listener reads to turn taps into
 * headerClick calls, so taps are matched against the last drawn frame.
 */
package com.im.sdk.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.util.SparseIntArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.Utils
import com.im.sdk.R

import java.util.HashMap

import kotlin.math.roundToInt

/**
 * 带悬浮分组头部的列表分隔线
 */
abstract class IMFileItemDecoration @JvmOverloads constructor(private var headerHeight: Int = 100// 悬浮头部的高度
                                                              , private var textPaddingLeft: Int = 20// 悬浮头部文字的左边距离
                                                              , private var textSize: Int = 28//悬浮头部文字的大小
                                                              , private var textColor: Int = Color.BLACK//悬浮头部文字的颜色
                                                              , private var headerContentColor: Int = 0xFFEEEEEE.toInt()//悬浮头部的颜色

                                                              , /**线条的颜色**/
                                                              var color: Int
                                                              , /**线条的高度 px**/
                                                              var size: Int = 1
                                                              , /**线条的自定义样式**/
                                                              var mDivider: Drawable = ShapeDrawable()
                                                              , /**线条偏移**/
                                                              var mMarginStart: Int = 0
                                                              , /**线条偏移**/
                                                              var mMarginEnd: Int = 0
                                                              , /**相对于Item的偏移量**/
                                                              var mMarginTop: Int = 0
                                                              , var textTypeface: Typeface = Typeface.DEFAULT) : RecyclerView.ItemDecoration() {

    // Inside apply, a bare textSize would mean the Paint's own property, so the qualified
    // reference is needed to read the constructor value.
    private val mHeaderTxtPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = textColor
        textSize = this@IMFileItemDecoration.textSize.toFloat()
        textAlign = Paint.Align.LEFT
        typeface = textTypeface
    }

    private val mHeaderContentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = headerContentColor
    }

    // Colors only the lines drawn around text headers; it takes its color from an app resource,
    // not from the color parameter, which tints the item divider.
    private val decorationPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(Utils.getApp(), R.color.bg_E9EAF0)
        strokeWidth = size.toFloat()
        isAntiAlias = true
    }

    // Baseline shift that vertically centers the text on a given y. For example, with ascent -22
    // and descent 6 the height is 28 and the shift is 14 - 6 = 8.
    private val txtYAxis by lazy { // text字体中心在Y轴上偏移量
        val fontMetrics = mHeaderTxtPaint.fontMetrics
        val fontHeight = fontMetrics.descent - fontMetrics.ascent
        fontHeight / 2 - fontMetrics.descent
    }

    init {
        // Only the default ShapeDrawable is tinted and sized here, so its intrinsicHeight equals
        // size. A custom drawable keeps its own intrinsic height, which then sets both the
        // reserved bottom offset and the drawn divider height.
        if (mDivider is ShapeDrawable) {
            val shapeDrawable = mDivider as ShapeDrawable
            shapeDrawable.paint.color = color
            shapeDrawable.intrinsicWidth = size
            shapeDrawable.intrinsicHeight = size
        }
    }

    // Returns the group name for an adapter position, or null for an item without a group. It is
    // called with pos - 1, pos + 1 and with whatever getChildAdapterPosition returns
    // (RecyclerView.NO_POSITION is -1), so it must tolerate positions outside the adapter range.
    abstract fun getHeaderName(pos: Int): String?

    override fun getItemOffsets(outRect: Rect, itemView: View, parent: RecyclerView, state: RecyclerView.State) {
        // Reserves headerHeight above the first item of each group and 1 px above plus the divider
        // height below every other item. For example, with names A, A, B: position 0 gets top 100,
        // position 1 gets top 1 and bottom = size, and position 2 gets top 100.
        super.getItemOffsets(outRect, itemView, parent, state)
        if (mRecyclerView == null)
            mRecyclerView = parent
        // Measures one header view, built for position 0, once per decoration instance.
        if (headerDrawEvent != null && !isInitHeight) {
            val header = headerDrawEvent!!.getHeaderView(0, parent)
            header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            isInitHeight = true
        }
        val pos = parent.getChildAdapterPosition(itemView)
        val curPosHeaderName = getHeaderName(pos)
        // A null name never starts a group, so nameless items only ever get the divider spacing.
        if (curPosHeaderName != null) {
            if (pos != 0) { //第一个条目不需要预留悬浮头部的位置
                val prePosHeaderName = getHeaderName(pos - 1)
                if (curPosHeaderName == prePosHeaderName) {//前一个条目的悬浮头部文字相同,就绘制线条
                    outRect.top = 1
                    outRect.bottom = mDivider.intrinsicHeight
                    return
                }
            }
            // Only top is set on this path, so a group's first item gets no divider space below it
            // from this method.
            outRect.top = headerHeight // 头部的高度
        } else {
            outRect.top = 1
            outRect.bottom = mDivider.intrinsicHeight
        }
    }

    private var mRecyclerView: RecyclerView? = null // 如果其他类通过getItemOffsets传入recyclerView，也可以在此加个set方法传入此处
    private var isInitHeight = false// 是否初始化了自定义头部宽高
    private var headerDrawEvent: OnDecorationHeadDraw? = null// 自定义头部的回调方法
    private val stickyHeaderPosArray = SparseIntArray() // 头部吸附的视图数组Top Y轴集合
    private var gestureDetector: GestureDetector? = null

    override fun onDrawOver(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, recyclerView, state)
        if (mRecyclerView == null)
            mRecyclerView = recyclerView
        // The touch listener returns false from interception, so the gesture detector only
        // observes touches and the list still scrolls and handles clicks as usual.
        if (gestureDetector == null) {
            gestureDetector = GestureDetector(recyclerView.context, gestureListener)
            recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    gestureDetector?.onTouchEvent(e)
                    return false
                }
            })
        }
        // Rebuilt on every frame so it only holds headers that are currently drawn.
        stickyHeaderPosArray.clear()
        val childCount = recyclerView.childCount
        val left = 0 + recyclerView.paddingLeft
        val right = recyclerView.right - recyclerView.paddingRight
        var translateTop = 0
        var firstTopPosNum = 0
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            val pos = recyclerView.getChildAdapterPosition(child)
            val curPosHeaderName = getHeaderName(pos)
            if (i == 0) {
                firstTopPosNum = pos
            }
            if (curPosHeaderName != null) {
                // The header band spans from top - headerHeight to top, which is the space
                // reserved as outRect.top in getItemOffsets.
                val top = child.top + recyclerView.paddingTop + mMarginTop
                // A header is drawn only where a group starts: at position 0, or where the name
                // differs from the previous position.
                if (pos == 0 || curPosHeaderName != getHeaderName(pos - 1)) {
                    if (headerDrawEvent != null) {
                        var header: View?
                        if (headViewMap[pos] == null || headNameMap[pos] != curPosHeaderName) {
                            // The view is rebuilt when no view is cached for this position or when
                            // the cached name no longer matches, for example after the data behind
                            // that position changed.
                            header = headerDrawEvent!!.getHeaderView(pos, recyclerView)
                            headNameMap[pos] = curPosHeaderName
                            header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.UNSPECIFIED))
                            header.isDrawingCacheEnabled = true
                            header.layout(0, (top - headerHeight).toInt(), right, top)
                            headViewMap[pos] = header
                            // The bitmap is drawn 10 px higher than the band it was laid out in.
                            canvas.drawBitmap(header.drawingCache, left.toFloat(), (top - headerHeight - 10).toFloat(), null)//左上角绘制,10代表与高度弹开一些
                        } else {
                            header = headViewMap[pos]
                            canvas.drawBitmap(header!!.drawingCache, left.toFloat(), (top - headerHeight - 10).toFloat(), null)
                        }
                    } else {
                        canvas.drawRect(left.toFloat(), (top - headerHeight).toFloat(), right.toFloat(), top.toFloat(), mHeaderContentPaint)//头部背景
                        // Baseline = band center plus txtYAxis, so the text sits vertically
                        // centered in the strip.
                        canvas.drawText(curPosHeaderName, left + textPaddingLeft.toFloat(), (top - headerHeight / 2 + txtYAxis).toFloat(), mHeaderTxtPaint)//头部文字
                        //条目分割线
                        if (i != 0) {
                            canvas.drawLine(mMarginStart.toFloat(), (top - headerHeight).toFloat(), right.toFloat(), (top - headerHeight).toFloat(), decorationPaint)
                        }
                        canvas.drawLine(mMarginStart.toFloat(), top.toFloat(), right.toFloat(), top.toFloat(), decorationPaint)
                    }
                    if (top > headerHeight && top <= 2 * headerHeight) {//悬浮头部的底部顶在了下一个悬浮头部的top上面(粘性)
                        translateTop = top - 2 * headerHeight
                    }
                    // Keyed by the adapter position of the group's first item, with the band's
                    // bottom y as the value.
                    stickyHeaderPosArray.put(pos, top)
                }
            }
        }
    }

    private val gestureListener: GestureDetector.OnGestureListener = object : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onShowPress(e: MotionEvent) {}
        // e.y is in the RecyclerView's coordinates, the same space as the recorded tops. A tap
        // whose y falls between top - headerHeight and top reports that group's first position. It
        // returns true even when no click listener is set.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val count = stickyHeaderPosArray.size()
            for (i in 0 until count) {
                val top = stickyHeaderPosArray.valueAt(i)
                val y = e.y
                if (top - headerHeight <= y && y <= top) {
                    if (headerClickEvent != null)
                        headerClickEvent!!.headerClick(stickyHeaderPosArray.keyAt(i))
                    return true
                }
            }
            return false
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {}
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }

    private val imgDrawableMap = HashMap<String?, Drawable>()
    private fun getImg(url: String): Drawable? = imgDrawableMap[url]

    private var headerClickEvent: OnHeaderClickListener? = null
    private val headViewMap = HashMap<Int, View>()// 让header只加载一次,节约绘制
    private val headNameMap = HashMap<Int, String>()// 缓存header对应的分组名
    private val mBounds = Rect()

    // Dividers are drawn under the items, while headers are drawn over them in onDrawOver.
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if (parent.layoutManager == null) {
            return
        }
        // 绘制的是item的divider,
        drawVertical(canvas, parent)
    }

    /**
     * 绘制 垂直线
     **/
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        // With clipToPadding, drawing is clipped so dividers do not spill into the top and bottom
        // padding.
        c.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft + mMarginStart
            right = parent.width - mMarginEnd
            c.clipRect(left, parent.paddingTop + mMarginTop, right, parent.height - parent.paddingBottom)
        } else {
            left = mMarginStart
            right = parent.width - mMarginEnd
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildLayoutPosition(child)
            val curPosHeaderName = getHeaderName(pos)

            // A divider is drawn only when the next position has the same name, so the last item
            // of a group has none. Two adjacent null names also compare equal. For example, with
            // names A, A, B, only position 0 gets a divider.
            if (curPosHeaderName == getHeaderName(pos + 1)) {
                reDrawVertical(parent, child, left, right, c)
            }
        }
        c.restore()
    }

    private fun reDrawVertical(parent: RecyclerView, child: View, left: Int, right: Int, c: Canvas) {
        /**
         * 为分割线也设置margin
         */
        parent.getDecoratedBoundsWithMargins(child, mBounds)
        // The decorated bounds include outRect.bottom, so the divider fills exactly the bottom
        // space reserved in getItemOffsets. Adding translationY keeps it attached to items that
        // are animating. For example, with a bottom of 500 and size 1, the divider spans 499 to
        // 500.
        val bottom = mBounds.bottom + child.translationY.roundToInt()
        val top = bottom - mDivider.intrinsicHeight
        mDivider.setBounds(left, top, right, bottom)
        mDivider.draw(c)
    }

    // Drops the cached header views, names and recorded positions, and the callbacks. After this,
    // headers are drawn as plain text until a new OnDecorationHeadDraw is set.
    fun onDestroy() {
        headViewMap.clear()
        headNameMap.clear()
        imgDrawableMap.clear()
        stickyHeaderPosArray.clear()
        mRecyclerView = null
        setOnHeaderClickListener(null)
        setOnDecorationHeadDraw(null)
    }

    // The paint is created once, so a new color only shows up because the paint itself is updated
    // here as well as the field.
    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        mHeaderTxtPaint.color = textColor
    }

    fun setHeaderContentColor(headerContentColor: Int) {
        this.headerContentColor = headerContentColor
        mHeaderContentPaint.color = headerContentColor
    }

    // Receives the adapter position of the first item in the tapped group.
    interface OnHeaderClickListener {
        fun headerClick(pos: Int)
    }

    fun setOnHeaderClickListener(headerClickListener: OnHeaderClickListener?) {
        headerClickEvent = headerClickListener
    }

    // Supplies a custom header view. It is called with position 0 for the one-time measurement and
    // with each group's first position when that header's view is not yet cached.
    interface OnDecorationHeadDraw {
        fun getHeaderView(pos: Int, parent: ViewGroup?): View
    }

    fun setOnDecorationHeadDraw(decorationHeadDraw: OnDecorationHeadDraw?) {
        headerDrawEvent = decorationHeadDraw
    }
}
