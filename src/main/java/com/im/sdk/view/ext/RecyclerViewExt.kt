/*
 * Kotlin extensions that attach an IMSimpleCellDelegateAdapter to a RecyclerView. The setup
 * functions build an adapter from one cell creator, with or without a click listener, and assign
 * it as the view's adapter. The factories wrap plain lambdas (layout id, holder factory, type
 * predicate, optional view factory) in anonymous IMCellViewCreator subclasses, and Builder.create
 * feeds one such creator into a builder so several cell kinds can be chained.
 */
package com.im.sdk.view.ext

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.im.sdk.view.adapter.IMCellViewCreator
import com.im.sdk.view.adapter.IMCellViewType
import com.im.sdk.view.adapter.IMIMCellView
import com.im.sdk.view.adapter.IMSimpleCellDelegateAdapter
import com.im.sdk.view.adapter.OnItemViewClickListener
import com.im.sdk.view.base.IMLoadMoreView

/**
 * Builds a single-cell adapter, registers cell with the listener only when click is non-null, and
 * returns the adapter already attached to this RecyclerView.
 */
fun <T> RecyclerView.setupAdapter(
    cell: IMCellViewCreator<T, IMIMCellView<T>>,
    click: OnItemViewClickListener<T>? = null
): IMSimpleCellDelegateAdapter {
    return IMSimpleCellDelegateAdapter.Builder()
        .apply {
            if (click != null) {
                putItem(cell, click)
            } else {
                putItem(cell)
            }
        }
        .build().apply {
            // Inside apply, this is the adapter, so the labeled receiver is needed to reach the
            // RecyclerView.
            this@setupAdapter.adapter = this
        }
}

/**
 * Same as setupAdapter, but the builder also receives a new IMLoadMoreView and this RecyclerView
 * before the cell is registered.
 */
fun <T> RecyclerView.setupLoadMoreAdapter(
    cell: IMCellViewCreator<T, IMIMCellView<T>>,
    click: OnItemViewClickListener<T>? = null
): IMSimpleCellDelegateAdapter {
    return IMSimpleCellDelegateAdapter.Builder()
        .setLoadView(IMLoadMoreView())
        .setRecyclerView(this)
        .apply {
            if (click != null) {
                putItem(cell, click)
            } else {
                putItem(cell)
            }
        }
        .build().apply {
            this@setupLoadMoreAdapter.adapter = this
        }
}

/**
 * Registers one lambda-built cell on the builder and returns the builder for chaining; the default
 * type predicate returns true for every position and model, and the default createView returns
 * null.
 */
inline fun <T> IMSimpleCellDelegateAdapter.Builder.create(
    resId: Int,
    noinline createCell: (View) -> IMIMCellView<T>,
    noinline type: (position: Int, model: T) -> Boolean
        = { _, _ -> true },
    noinline click: ((view: View, position: Int, model: T, isLongClick: Boolean) -> Unit)? = null,
    noinline createView: (ViewGroup?) -> View? = { null }
): IMSimpleCellDelegateAdapter.Builder {
    return if (click != null) {
        // Adapts the four-argument lambda to OnItemViewClickListener, forwarding view, position,
        // data and the long-click flag unchanged.
        val listener = OnItemViewClickListener<T> { view, position, data, isLongClick ->
            click(view, position, data, isLongClick)
        }
        putItem(cellViewCreator(resId, createCell, createView, type), listener)
    } else {
        putItem(cellViewCreator(resId, createCell, createView, type))
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <T> cellViewCreator(
    resId: Int,
    noinline createCell: (View) -> IMIMCellView<T>,
    noinline createView: (ViewGroup?) -> View?,
    noinline type: (position: Int, model: T) -> Boolean
        = { _, _ -> true }
): IMCellViewCreator<T, IMIMCellView<T>> {
    // getView passes the parent straight to createView, so with the { null } default it returns
    // null.
    return object : IMCellViewCreator<T, IMIMCellView<T>>() {
        override fun getView(parent: ViewGroup?): View? {
            return createView.invoke(parent)
        }

        override fun create(view: View): IMIMCellView<T> {
            return createCell(view)
        }

        /**
         * A new IMCellViewType is made on each call; it only evaluates type for the given position
         * and model.
         */
        override fun isCellViewType(): IMCellViewType<T> = IMCellViewType { position, model -> type(position, model) }

        override fun getItemViewId(): Int = resId

        // Creators are identified by their layout id.
        override fun hashCode(): Int {
            return resId
        }
    }
}

fun RecyclerView.buildCells(): IMSimpleCellDelegateAdapter.Builder {
    return IMSimpleCellDelegateAdapter.Builder()
}

/**
 * Returns the same RecyclerView so calls chain, e.g. recyclerView.linear().setupAdapter(cell).
 */
fun RecyclerView.linear(): RecyclerView = apply {
    layoutManager = LinearLayoutManager(context)
}

@Suppress("UNCHECKED_CAST")
inline fun <T> create(resId: Int, noinline createCell: (View) ->
    IMIMCellView<T>, noinline type: (position: Int, model: T) -> Boolean
    = { _, _ -> true }): IMCellViewCreator<T, IMIMCellView<T>> {
    // Unlike cellViewCreator, there is no getView override here, so the base class's getView
    // applies.
    return object : IMCellViewCreator<T, IMIMCellView<T>>() {
        override fun create(view: View): IMIMCellView<T> {
            return createCell(view)
        }

        override fun isCellViewType(): IMCellViewType<T> = IMCellViewType { position, model -> type(position, model) }
        override fun getItemViewId(): Int {
            return resId
        }

        override fun hashCode(): Int {
            return resId
        }
    }
}

/**
 * Builds the holder too: each created IMIMCellView forwards onBind(data, position) to bind(view,
 * data, position), with the inflated view passed first.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T> createCellViews(
    resId: Int,
    noinline bind: (view: View, model: T, position: Int) -> Unit,
    noinline type: (position: Int, model: T) -> Boolean
    = { _, _ -> true }
): IMCellViewCreator<T, IMIMCellView<T>> {
    return object : IMCellViewCreator<T, IMIMCellView<T>>() {
        override fun create(view: View): IMIMCellView<T> {
            return object : IMIMCellView<T>(view) {
                override fun onBind(data: T, position: Int) {
                    bind(view, data, position)
                }

            }

        }

        override fun isCellViewType(): IMCellViewType<T> = IMCellViewType { position, model -> type(position, model) }

        override fun getItemViewId(): Int {
            return resId
        }

        override fun hashCode(): Int {
            return resId
        }

    }
}
