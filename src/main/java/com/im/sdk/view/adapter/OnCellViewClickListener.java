/*
 * Callback for a tap on a whole cell, with its position and item.
 */
package com.im.sdk.view.adapter;

import android.view.View;

public interface OnCellViewClickListener<T> {
    void onItemViewClick(View view, int position, T model);
}
