/*
 * Long-press counterpart of the per-cell-type click callback, with the same arguments.
 */
package com.im.sdk.view.adapter;

import android.view.View;

public interface OnItemViewLongClickListener<T> {

    void onItemViewLongClick(View view, int position, T model, boolean clickHead);

}
