/*
 * Base RecyclerView holder for the cell adapter, keeping the owning IMSimpleCellDelegateAdapter
 * and an optional click listener, both set through setters after construction. Subclasses bind
 * data in onBind and call onItemViewClick to report clicks, which are passed on to the listener
 * only when one is set.
 */
package com.im.sdk.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

abstract class IMCellViewHolder<T> extends RecyclerView.ViewHolder {

    private OnItemViewClickListener<T> mItemViewClickListener;
    private IMSimpleCellDelegateAdapter adapter;

    void setOnItemViewClickListener(OnItemViewClickListener<T> listener) {
        this.mItemViewClickListener = listener;
    }

    public void setAdapter(IMSimpleCellDelegateAdapter adapter) {
        this.adapter = adapter;
    }

    IMCellViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public IMSimpleCellDelegateAdapter getCurrentAdapter() {
        return adapter;
    }


    /**
     * 设置数据
     */
    public abstract void onBind(T data, int position);

    /**
     * 局部刷新数据
     */
    public void onBind(T d, int p, @NonNull List<Object> payloads) {

    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public void onItemViewClick(View view, int position, T model, boolean isLongClick) {
        if (mItemViewClickListener != null) {
            mItemViewClickListener.onItemViewClick(view, position, model, isLongClick);
        }
    }

    /**
     * Short-click form that reports isLongClick as false.
     */
    public void onItemViewClick(View view, int position, T model) {
        onItemViewClick(view, position, model, false);
    }
}
