/*
 * Binds a menu item layout whose root is an IMOptionItemView and which has no child views to
 * resolve. inflate loads R.layout.layout_im_menu_item and passes the root to bind, which only
 * checks for null and casts.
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

public final class LayoutImMenuItemBinding implements ViewBinding {
  @NonNull
  private final IMOptionItemView rootView;

  private LayoutImMenuItemBinding(@NonNull IMOptionItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IMOptionItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The root is attached by addView
    // below when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_im_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImMenuItemBinding bind(@NonNull View rootView) {
    // A null rootView throws with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout root is not an IMOptionItemView, this cast throws ClassCastException.
    return new LayoutImMenuItemBinding((IMOptionItemView) rootView);
  }
}
