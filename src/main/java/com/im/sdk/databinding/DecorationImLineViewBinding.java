/*
 * Inflates decoration_im_line_view, a RelativeLayout root holding two required child views,
 * decoration and lineview. Both inflate overloads pass the root to bind, which looks the two
 * children up in order and throws with the resource name of the first one missing. The root is
 * exposed twice: through getRoot and through the public root field.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class DecorationImLineViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View decoration;

    @NonNull
    public final View lineview;

    /**
     * Holds the same object as rootView, since the layout's root carries the root ID and is bound
     * by cast instead of by child lookup.
     */
    @NonNull
    public final RelativeLayout root;

    private DecorationImLineViewBinding(@NonNull RelativeLayout rootView, @NonNull View decoration,
            @NonNull View lineview, @NonNull RelativeLayout root) {
        this.rootView = rootView;
        this.decoration = decoration;
        this.lineview = lineview;
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DecorationImLineViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DecorationImLineViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.decoration_im_line_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DecorationImLineViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.decoration;
            View decoration = ViewBindings.findChildViewById(rootView, id);
            if (decoration == null) {
                break missingId;
            }

            id = R.id.lineview;
            View lineview = ViewBindings.findChildViewById(rootView, id);
            if (lineview == null) {
                break missingId;
            }

            // The root is taken by cast instead of a lookup, because findChildViewById searches
            // only beneath rootView and would not match the root's own ID.
            RelativeLayout root = (RelativeLayout) rootView;

            return new DecorationImLineViewBinding((RelativeLayout) rootView, decoration, lineview, root);
        }
        // Reached only after a break, with id left at the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
