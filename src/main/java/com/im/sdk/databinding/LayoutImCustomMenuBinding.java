/*
 * Wraps a popup menu item whose layout root is an IMOptionItemView and has no child fields, so
 * callers reach it through getRoot. inflate builds the layout and passes the root to bind, which
 * only checks and casts it.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.popup.IMOptionItemView;

public final class LayoutImCustomMenuBinding implements ViewBinding {
  @NonNull
  private final IMOptionItemView rootView;

  private LayoutImCustomMenuBinding(@NonNull IMOptionItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IMOptionItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImCustomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImCustomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the option view itself rather than parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_im_custom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImCustomMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutImCustomMenuBinding((IMOptionItemView) rootView);
  }
}
