/*
 * Cell holder base that keeps its view type and looks items up in the owning adapter's submitted
 * list.
 */
package com.im.sdk.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class IMIMCellView<T> extends IMCellViewHolder<T> {
    public IMIMCellView(@NonNull View itemView) {
        super(itemView);
    }

    private int viewType;

    /**
     * 获取当前
     */
    @SuppressWarnings("unchecked")
    public T getItem(int item) {
        return (T) this.getCurrentAdapter().getSubmitList().get(item);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
