/*
 * Binds a layout whose root is a single FrameLayout, which is exposed both as the root and as
 * baseRootContentLayout. No child views are looked up. inflate() builds the layout unattached,
 * optionally adds it to parent, and then wraps the root.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;

public final class BaseImTransitionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseRootContentLayout;

  private BaseImTransitionFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseRootContentLayout) {
    this.rootView = rootView;
    this.baseRootContentLayout = baseRootContentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseImTransitionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseImTransitionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_im_transition_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseImTransitionFragmentBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, because this binding has no lookups that would otherwise
    // fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as baseRootContentLayout, so both fields point to the same
    // FrameLayout. A root of any other type throws ClassCastException here.
    FrameLayout baseRootContentLayout = (FrameLayout) rootView;

    return new BaseImTransitionFragmentBinding((FrameLayout) rootView, baseRootContentLayout);
  }
}
