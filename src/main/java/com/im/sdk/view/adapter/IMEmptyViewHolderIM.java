/*
 * Holder with no binding logic: both onBind overloads do nothing, so the row shows only whatever
 * its inflated layout holds.
 */
package com.im.sdk.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

class IMEmptyViewHolderIM extends IMCellViewHolder {
    IMEmptyViewHolderIM(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Object d, int position) {

    }

    @Override
    public void onBind(Object d, int p, @NonNull List payloads) {

    }
}
