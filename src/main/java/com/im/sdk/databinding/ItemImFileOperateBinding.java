/*
 * Wraps the item_im_file_operate layout, whose ConstraintLayout root holds an image view and a
 * text view, and exposes both as typed fields. inflate builds the view tree and hands it to bind.
 * bind looks up each child by ID, image first, and builds the binding only once both are found.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ItemImFileOperateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMoreOperate;

  @NonNull
  public final AppCompatTextView tvMoreOperate;

  private ItemImFileOperateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMoreOperate, @NonNull AppCompatTextView tvMoreOperate) {
    this.rootView = rootView;
    this.ivMoreOperate = ivMoreOperate;
    this.tvMoreOperate = tvMoreOperate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImFileOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImFileOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; attaching happens next,
    // so a null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_im_file_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImFileOperateBinding bind(@NonNull View rootView) {
    // Breaks out to the error below when a required child view is missing.
    int id;
    missingId: {
      id = R.id.ivMoreOperate;
      AppCompatImageView ivMoreOperate = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreOperate == null) {
        break missingId;
      }

      id = R.id.tvMoreOperate;
      AppCompatTextView tvMoreOperate = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreOperate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout, for
      // example a view from another layout that happens to contain both IDs.
      return new ItemImFileOperateBinding((ConstraintLayout) rootView, ivMoreOperate,
          tvMoreOperate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
