/*
 * Binds the im_item_image_view layout, whose root is itself an ImCustomImageView with no children
 * to look up. inflate passes the root to bind, which only checks for null, casts it and stores it
 * twice.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.mediapreview.widget.ImCustomImageView;

public final class ImItemImageViewBinding implements ViewBinding {
  @NonNull
  private final ImCustomImageView rootView;

  /**
   * Same instance as rootView; the layout's only view is its root.
   */
  @NonNull
  public final ImCustomImageView imageView;

  private ImItemImageViewBinding(@NonNull ImCustomImageView rootView,
      @NonNull ImCustomImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ImCustomImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImItemImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_item_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemImageViewBinding bind(@NonNull View rootView) {
    // Null fails here with a fixed message, since no child id exists to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    ImCustomImageView imageView = (ImCustomImageView) rootView;

    return new ImItemImageViewBinding((ImCustomImageView) rootView, imageView);
  }
}
