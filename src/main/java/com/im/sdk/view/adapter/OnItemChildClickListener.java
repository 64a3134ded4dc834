/*
 * Callback for a tap on a registered child view, given the adapter and current position.
 */
package com.im.sdk.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface OnItemChildClickListener {

    void onItemChildClick(@NonNull RecyclerView.Adapter adapter, @NonNull View view, int position);
}
