/*
 * Adapts three functions and a resource id into an IMCellViewCreator for message rows. getView
 * builds the row view from the parent, create wraps that view in a cell, and isCellViewType
 * decides per position and message whether this creator handles the row. Each override only
 * forwards its arguments to the matching constructor function.
 */
package com.im.sdk.view

import android.view.View
import android.view.ViewGroup

import com.im.sdk.view.adapter.IMCellViewCreator
import com.im.sdk.view.adapter.IMCellViewType
import com.im.sdk.view.adapter.IMIMCellView
import com.im.sdk.view.vo.IMMessageVo

class ChatViewCellViewCreatorClosure3 internal constructor(
    private val createView: (parent: ViewGroup?) -> View?,
    private val createCell: (itemView: View) -> IMIMCellView<IMMessageVo>,
    private val type: (Int, IMMessageVo) -> Boolean,
    private val resId: Int
) : IMCellViewCreator<IMMessageVo, IMIMCellView<IMMessageVo>>() {
    override fun getView(parent: ViewGroup?): View? {
        return createView.invoke(parent)
    }

    override fun create(view: View): IMIMCellView<IMMessageVo> {
        return createCell.invoke(view)
    }

    /**
     * Each call builds a new IMCellViewType whose test calls the stored type function with the
     * same position and model.
     */
    override fun isCellViewType(): IMCellViewType<IMMessageVo> = IMCellViewType<IMMessageVo> { position: Int, model: IMMessageVo ->
        type.invoke(position, model)
    }

    /**
     * Returns the stored resId as given.
     */
    override fun getItemViewId(): Int {
        return resId
    }
}
