/*
 * Binds the popup_im_loading_layout layout, whose root is itself an IMLoadingView, so no child
 * lookups are needed; inflate inflates the layout and bind wraps its root.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.base.IMLoadingView;

public final class PopupImLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final IMLoadingView rootView;

  /**
   * Refers to the same view as rootView, since the layout's root is the loading view.
   */
  @NonNull
  public final IMLoadingView loadingView;

  private PopupImLoadingLayoutBinding(@NonNull IMLoadingView rootView,
      @NonNull IMLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public IMLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupImLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupImLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_im_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupImLoadingLayoutBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException naming the parameter, before the cast below;
    // a non-null root of another type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    IMLoadingView loadingView = (IMLoadingView) rootView;

    return new PopupImLoadingLayoutBinding((IMLoadingView) rootView, loadingView);
  }
}
