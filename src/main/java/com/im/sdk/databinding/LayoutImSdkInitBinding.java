/*
 * Wraps the SDK initialization layout, whose root is an IMCoverView and which has no child views
 * exposed to callers. The inflate overloads load the layout and pass its root to bind. bind
 * null-checks the root, casts it to IMCoverView and stores it as the only field.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.IMCoverView;

public final class LayoutImSdkInitBinding implements ViewBinding {
  @NonNull
  private final IMCoverView rootView;

  private LayoutImSdkInitBinding(@NonNull IMCoverView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IMCoverView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImSdkInitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSdkInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.layout_im_sdk_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImSdkInitBinding bind(@NonNull View rootView) {
    // Rejects null before the cast, which would otherwise let null through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not an IMCoverView.
    return new LayoutImSdkInitBinding((IMCoverView) rootView);
  }
}
