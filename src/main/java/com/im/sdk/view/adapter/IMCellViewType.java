/*
 * Predicate that decides whether a model item belongs to a given cell type.
 */
package com.im.sdk.view.adapter;

public interface IMCellViewType<MODEL> {
    /**
     * IMCellTypes.typeOfView passes an item view type as the first argument.
     */
    boolean typeOf(int position, MODEL item);
}
