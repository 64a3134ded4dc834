/*
 * Binds the single-photo pager item layout: a FrameLayout root holding one PhotoView found by id.
 * inflate builds the layout and forwards its root to bind. bind resolves the photo view once, so
 * callers read fields instead of searching the tree.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.mediapreview.widget.photoview.PhotoView;

public final class LayoutImBaseItemSinglePhotoPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind fills it by casting the root, so it can never be
   * reported missing.
   */
  @NonNull
  public final FrameLayout baseItemLayout;

  @NonNull
  public final PhotoView basePhotoView;

  private LayoutImBaseItemSinglePhotoPagerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseItemLayout, @NonNull PhotoView basePhotoView) {
    this.rootView = rootView;
    this.baseItemLayout = baseItemLayout;
    this.basePhotoView = basePhotoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImBaseItemSinglePhotoPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImBaseItemSinglePhotoPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the inflated root, not parent, as
    // the view handed to bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_im_base_item_single_photo_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImBaseItemSinglePhotoPagerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout baseItemLayout = (FrameLayout) rootView;

      id = R.id.base_photo_view;
      PhotoView basePhotoView = ViewBindings.findChildViewById(rootView, id);
      if (basePhotoView == null) {
        break missingId;
      }

      return new LayoutImBaseItemSinglePhotoPagerBinding((FrameLayout) rootView, baseItemLayout,
          basePhotoView);
    }
    // Reached only when base_photo_view is absent, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
