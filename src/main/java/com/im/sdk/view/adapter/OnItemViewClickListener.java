/*
 * Per-cell-type click callback carrying the model and a clickHead flag.
 */
package com.im.sdk.view.adapter;

import android.view.View;

public interface OnItemViewClickListener<T> {
    void onItemViewClick(View view, int position, T model, boolean clickHead);

}
