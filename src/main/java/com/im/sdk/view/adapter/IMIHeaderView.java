/*
 * Describes a header by the layout resource id that subclasses return.
 */
package com.im.sdk.view.adapter;

import androidx.annotation.LayoutRes;

public abstract class IMIHeaderView {
    @LayoutRes
    public abstract int getLayoutId();
}
