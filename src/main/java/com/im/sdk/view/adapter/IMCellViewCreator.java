/*
 * Base for factories that build an IMIMCellView from an inflated item view. Subclasses must supply
 * create and isCellViewType, and the other methods return null or -1 unless they are overridden.
 */
package com.im.sdk.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;

@SuppressWarnings("unchecked")
public abstract class IMCellViewCreator<MODEL, VIEW extends IMIMCellView> {

    public abstract VIEW create(View itemView);

    public View getView(ViewGroup parent) {
        return null;
    }

    /**
     * 绑定cell的view的id
     */
    public int getItemViewId() {
        return -1;
    }

    public int getViewType() {
        return -1;
    }

    public Class<MODEL> getModelClass() {
        // Reads the first type argument of the runtime class's direct generic superclass, so the
        // subclass must fix MODEL to a concrete class right there.
        final ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<MODEL>) type.getActualTypeArguments()[0];
    }

    public abstract IMCellViewType<MODEL> isCellViewType();

    public int getItemViewId(MODEL model, int itemViewType) {
        return -1;
    }

}
