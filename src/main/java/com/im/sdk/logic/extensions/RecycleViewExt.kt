/*
 * Extension functions on RecyclerView that add divider decorations and move a BaseQuickAdapter
 * between loading, error, empty and content states. The divider helpers copy each non-null
 * argument onto a FlexibleDividerDecoration builder and attach the built decoration. The state
 * helpers act only when the adapter is a BaseQuickAdapter and do nothing otherwise. The empty and
 * error variants install an empty layout, then fill its views by id. showContent and the two
 * paging functions choose between the empty state, replacing the list and appending to it, and the
 * paging ones then report the result to the adapter's load-more module.
 */
package com.im.sdk.logic.extensions

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.im.sdk.R
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.hiedEmptyLottieAnimation
import com.im.sdk.view.ext.isHaveIMEmptyLottieAnimation
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration

const val PAGE_SIZE_FIFTEEN = 20
/**
 * 添加水平分割线
 */
fun RecyclerView.addHorizontalItemDecoration(
    color: Int? = null,
    drawableRes: Int? = null,
    drawable: Drawable? = null,
    margin: Int = 0,
    marginLeft: Int = 0,
    marginRight: Int = 0,
    size: Int?,
    isShowLastDivider: Boolean = false,
    visibilityProvider: FlexibleDividerDecoration.VisibilityProvider? = null,
    colorProvider: FlexibleDividerDecoration.ColorProvider? = null,
    sizeProvider: FlexibleDividerDecoration.SizeProvider? = null,
    drawableProvider: FlexibleDividerDecoration.DrawableProvider? = null,

    ) {
    // Each call adds one more decoration, so calling this again on the same RecyclerView stacks
    // dividers rather than replacing them.
    val builder = VerticalDividerItemDecoration.Builder(context)

    // Color, drawable resource and drawable are each applied only when non-null. If several are
    // passed, they reach the builder in this order, so the drawable is set last.
    color?.let {
        builder.color(it)
    }

    drawableRes?.let {
        builder.drawable(it)
    }

    drawable?.let {
        builder.drawable(it)
    }

    size?.let {
        builder.size(size)
    }

    // The provider arguments are applied after the fixed color, drawable and size, so a provider
    // passed together with its fixed value is set after it.
    visibilityProvider?.let {
        builder.visibilityProvider(visibilityProvider)
    }

    colorProvider?.let {
        builder.colorProvider(colorProvider)
    }

    sizeProvider?.let {
        builder.sizeProvider(sizeProvider)
    }

    drawableProvider?.let {
        builder.drawableProvider(drawableProvider)
    }

    // A non-zero margin is used for both sides and marginLeft/marginRight are then ignored. For
    // example, margin = 16 with marginLeft = 8 gives 16 on each side, while margin = 0, marginLeft
    // = 8, marginRight = 4 gives 8 and 4.
    if (margin != 0) {
        builder.margin(margin)
    } else {
        builder.margin(marginLeft, marginRight)
    }

    // Without this flag, the builder's default leaves out the divider after the last item.
    if (isShowLastDivider) {
        builder.showLastDivider()
    }

    val decoration = builder.build()
    addItemDecoration(decoration)
}

/**
 * 添加垂直分割线
 */
fun RecyclerView.addVerticalItemDecoration(
    color: Int? = null,
    drawableRes: Int? = null,
    drawable: Drawable? = null,
    margin: Int = 0,
    marginLeft: Int = 0,
    marginRight: Int = 0,
    size: Int? = null,
    isShowLastDivider: Boolean = false,
    visibilityProvider: FlexibleDividerDecoration.VisibilityProvider? = null,
    colorProvider: FlexibleDividerDecoration.ColorProvider? = null,
    sizeProvider: FlexibleDividerDecoration.SizeProvider? = null,
    drawableProvider: FlexibleDividerDecoration.DrawableProvider? = null,

    ) {
    // positionInsideItem(false) makes the library draw the divider in space outside each item's
    // bounds instead of over the item.
    val builder = HorizontalDividerItemDecoration.Builder(context)
        .positionInsideItem(false)

    color?.let {
        builder.color(it)
    }

    drawableRes?.let {
        builder.drawable(it)
    }

    drawable?.let {
        builder.drawable(it)
    }

    size?.let {
        builder.size(size)
    }

    visibilityProvider?.let {
        builder.visibilityProvider(visibilityProvider)
    }

    colorProvider?.let {
        builder.colorProvider(colorProvider)
    }

    sizeProvider?.let {
        builder.sizeProvider(sizeProvider)
    }

    drawableProvider?.let {
        builder.drawableProvider(drawableProvider)
    }

    // Same rule as above: a non-zero margin overrides both side margins.
    if (margin != 0) {
        builder.margin(margin)
    } else {
        builder.margin(marginLeft, marginRight)
    }

    if (isShowLastDivider) {
        builder.showLastDivider()
    }

    val decoration = builder.build()
    addItemDecoration(decoration)
}

/**
 * The list data is not cleared here, so the adapter shows this loading layout only while its data
 * is already empty.
 */
fun RecyclerView.showLoadingList(
    @LayoutRes
    layoutEmpRes: Int? = R.layout.layout_im_list_loading,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            baseQuickAdapter.setEmptyView(layoutEmpRes ?: 0)
            baseQuickAdapter.emptyLayout?.let { }
        }

        else -> {}
    }
}

/**
 * Shows an error layout as the adapter's empty view; as with loading, it is visible only while the
 * adapter holds no items.
 */
fun RecyclerView.showStateErrorList(
    errorMessage: String? = null,
    @DrawableRes
    icRes: Int? = R.drawable.ic_app_state_system_error,
    @LayoutRes
    layoutRes: Int? = R.layout.layout_im_list_error,
    callback: (() -> Unit)? = null,
    errorAction: String? = null,
    actionCallback: (() -> Unit)? = null,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            baseQuickAdapter.setEmptyView(layoutRes ?: 0)
            // emptyLayout is the container the adapter inflated the layout into. Each child lookup
            // is null-safe, so a custom layout lacking any of these ids simply skips that step.
            baseQuickAdapter.emptyLayout?.let { errorFrameLayout ->
                errorFrameLayout.findViewById<ImageView>(R.id.ivListErrorThumb)
                    ?.setImageResource(icRes ?: 0)

                // Falls back to the generic failure string when no message is given.
                errorFrameLayout.findViewById<TextView>(R.id.tvListErrorText)
                    ?.text = errorMessage ?: context.getString(R.string.fail)

                // A null errorAction leaves the action text empty. A tap always reaches the
                // listener, which runs actionCallback only if it was supplied.
                val tvErrorAction = errorFrameLayout.findViewById<TextView>(R.id.tvListErrorTextAction)
                tvErrorAction?.text = errorAction ?: ""
                tvErrorAction?.setOnClickListener {
                    actionCallback?.invoke()
                }
            }
        }

        else -> {}
    }
}

/**
 * Clears the adapter first so the empty view is actually shown, then picks the view. A supplied
 * emptyView wins over layoutRes, and with neither given the default empty layout is used.
 */
fun RecyclerView.showStateEmptyList(
    errorMessage: String? = null,
    @DrawableRes
    icRes: Int? = null,
    @LayoutRes
    layoutRes: Int? = null,
    emptyView: View? = null,
    callback: (() -> Unit)? = null,
    errorAction: String? = null,
    actionCallback: (() -> Unit)? = null,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            baseQuickAdapter.setList(null)
            if (emptyView != null) {
                baseQuickAdapter.setEmptyView(emptyView)
            } else {
                baseQuickAdapter.setEmptyView(layoutRes ?: R.layout.layout_im_list_empty_new)
            }
            baseQuickAdapter.emptyLayout?.let { errorFrameLayout ->
                errorFrameLayout.setOnClickListener {
                    callback?.invoke()
                }

                // The thumbnail is replaced when the caller passed icRes, or when
                // isHaveIMEmptyLottieAnimation returns false. With no icRes, this falls back to
                // the default empty-content drawable.
                if (icRes != null || !errorFrameLayout.isHaveIMEmptyLottieAnimation()) {
                    errorFrameLayout.hiedEmptyLottieAnimation()
                    errorFrameLayout.findViewById<ImageView>(R.id.ivEmptyThumb)
                        ?.setImageResource(icRes ?: R.drawable.null_default_content)
                }

                // A null message falls back to the generic empty-content string.
                errorFrameLayout.findViewById<TextView>(R.id.tvListEmptyText)
                    ?.text = errorMessage ?: context.getString(R.string.string_content_empty)
            }
        }

        else -> {}
    }
}

/**
 * Unlike showStateEmptyList, there is no fallback layout. With no emptyView, whatever empty view
 * the adapter already has is reused. If none was ever set, emptyLayout is null and nothing below
 * runs.
 */
fun RecyclerView.showConversationStateEmptyList(
    errorMessage: String? = null,
    @DrawableRes
    icRes: Int? = null,
    @LayoutRes
    layoutRes: Int? = null,
    emptyView: View? = null,
    callback: (() -> Unit)? = null,
    errorAction: String? = null,
    actionCallback: (() -> Unit)? = null,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            baseQuickAdapter.setList(null)
            if (emptyView != null) {
                baseQuickAdapter.setEmptyView(emptyView)
            }
            baseQuickAdapter.emptyLayout?.let { errorFrameLayout ->
                errorFrameLayout.setOnClickListener {
                    callback?.invoke()
                }

                if (icRes != null || !errorFrameLayout.isHaveIMEmptyLottieAnimation()) {
                    errorFrameLayout.hiedEmptyLottieAnimation()
                    errorFrameLayout.findViewById<ImageView>(R.id.ivEmptyThumb)
                        ?.setImageResource(icRes ?: R.drawable.null_default_content)
                }

                errorFrameLayout.findViewById<TextView>(R.id.tvListEmptyText)
                    ?.text = errorMessage ?: context.getString(R.string.string_content_empty)
            }
        }

        else -> {}
    }
}

/**
 * Always installs the no-background empty layout. The subtitle is shown only when errorMessageDesc
 * is non-null, and the title color depends on it.
 */
fun RecyclerView.showStateEmptyListNew(

    errorMessageTitle: String? = null,
    errorMessageDesc: String? = null,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            baseQuickAdapter.setList(null)
            baseQuickAdapter.setEmptyView(R.layout.layout_im_list_empty_new_no_bg)
            baseQuickAdapter.emptyLayout?.let { errorFrameLayout ->

                val emptyTitleView= errorFrameLayout.findViewById<TextView>(R.id.empty_title)
                val emptySubtitleView = errorFrameLayout.findViewById<TextView>(R.id.empty_subtitle)
                emptySubtitleView?.let {
                    // With a null description, the subtitle keeps whatever visibility and text the
                    // layout defines.
                    if (errorMessageDesc!=null){
                        it.text= errorMessageDesc
                        it.visibility=View.VISIBLE
                    }
                }
                emptyTitleView?.let {
                    // When a subtitle exists, the title takes the first color and the subtitle the
                    // second. Without one, the title alone uses the second color.
                    if (errorMessageDesc!=null){
                        it.setTextColor(getColor(R.color.text_0D1324))
                        emptySubtitleView?.setTextColor(getColor(R.color.text_A2A8C3))
                    }else{
                        it.setTextColor(getColor(R.color.text_A2A8C3))

                    }
                    it.text= errorMessageTitle ?: context.getString(R.string.string_content_empty)
                    it.visibility=View.VISIBLE
                }
            }
        }

        else -> {}
    }
}

/**
 * actionCallback is noinline because it is passed on as a value to showStateEmptyList rather than
 * called inside this inline body.
 */
inline fun <T> RecyclerView.showContent(
    data: List<T>?,
    errorMessage: String? = null,
    @LayoutRes
    layoutRes: Int? = R.layout.layout_im_list_empty_new,
    @DrawableRes
    icRes: Int? = null,
    errorAction: String? = null,
    noinline actionCallback: (() -> Unit)? = null,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            // Unchecked cast: T must match the adapter's item type, or a mismatch surfaces later
            // when items are bound.
            val result = baseQuickAdapter as BaseQuickAdapter<T, *>
            // CollectionUtils.isEmpty treats null and an empty list alike, so both lead to the
            // empty state. That state also clears any items already shown.
            if (CollectionUtils.isEmpty(data)) {
                showStateEmptyList(errorMessage, icRes, layoutRes, errorAction = errorAction, actionCallback = actionCallback)
            } else {
                result.setList(data)
            }
        }

        else -> {}
    }
}

/**
 * Replaces the list on the first page or when the adapter is empty, otherwise appends. It then
 * always marks the current load-more as complete, so the next page can be requested.
 */
inline fun <T> RecyclerView.showPageContent(
    data: List<T>?,
    errorMessage: String? = null,
    @LayoutRes
    layoutRes: Int? = R.layout.layout_im_list_empty_new,
    emptyView: View? = null,
    @DrawableRes
    icRes: Int? = null,
    errorAction: String? = null,
    isFirstPage: Boolean = false,
    noinline actionCallback: (() -> Unit)? = null,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            val result = baseQuickAdapter as BaseQuickAdapter<T, *>
            // For example, with 20 items shown and isFirstPage = false, a new page of 20 is
            // appended, giving 40. With isFirstPage = true, the same 20 replace the old list
            // through a diff.
            if (result.data.isEmpty() || isFirstPage) {
                if (CollectionUtils.isEmpty(data)) {
                    // The empty state is set up first, and the diff below still runs with the
                    // empty or null data, leaving the adapter empty so that state stays visible.
                    showStateEmptyList(errorMessage, icRes, layoutRes, emptyView, errorAction = errorAction, actionCallback = actionCallback)
                }

                // If the diff update throws, the exception is printed and the list is replaced
                // directly with setList instead.
                try {
                    result.setDiffNewData(data?.toMutableList(), RecycleViewExtShowPageContentClosure(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.setList(data)
                }
            } else {
                // On later pages, a null page adds nothing, but loading is still marked complete
                // below.
                data?.let {
                    result.addData(it)
                }
            }
            result.loadMoreModule.loadMoreComplete()
        }

        else -> {}
    }
}

/**
 * Same flow as showPageContent, but the empty state keeps the adapter's existing empty view unless
 * emptyView is given.
 */
inline fun <T> RecyclerView.showConversationPageContent(
    data: List<T>?,
    errorMessage: String? = null,
    @LayoutRes
    layoutRes: Int? = null,
    emptyView: View? = null,
    @DrawableRes
    icRes: Int? = null,
    errorAction: String? = null,
    isFirstPage: Boolean = false,
    noinline actionCallback: (() -> Unit)? = null,

    ) {
    when (val baseQuickAdapter = adapter) {
        is BaseQuickAdapter<*, *> -> {
            val result = baseQuickAdapter as BaseQuickAdapter<T, *>
            if (result.data.isEmpty() || isFirstPage) {
                if (CollectionUtils.isEmpty(data)) {
                    showConversationStateEmptyList(errorMessage, icRes, layoutRes, emptyView, errorAction = errorAction, actionCallback = actionCallback)
                }

                try {
                    result.setDiffNewData(data?.toMutableList(), RecycleViewExtShowConversationPageContentClosure(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.setList(data)
                }
            } else {
                data?.let {
                    result.addData(it)
                }
            }
            // loadMoreEnd(true) is called after every update, including the first page, so the
            // module reports no more data and hides its end view, ending further load-more
            // requests.
            result.loadMoreModule.loadMoreEnd(true)
        }

        else -> {}
    }
}
