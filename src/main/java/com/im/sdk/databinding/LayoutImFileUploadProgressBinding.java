/*
 * Binds the file upload progress layout: a ConstraintLayout root holding a text view and a
 * CircleProgressView, both found by id. inflate builds the layout and forwards its root to bind.
 * bind resolves both views once and throws rather than return a binding with either one unset.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.im.sdk.R;

public final class LayoutImFileUploadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvFileUploadProgress;

  @NonNull
  public final CircleProgressView viewFileUploadProgress;

  private LayoutImFileUploadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvFileUploadProgress,
      @NonNull CircleProgressView viewFileUploadProgress) {
    this.rootView = rootView;
    this.tvFileUploadProgress = tvFileUploadProgress;
    this.viewFileUploadProgress = viewFileUploadProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImFileUploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImFileUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned root is the inflated ConstraintLayout that bind casts.
    // The parent still supplies layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_im_file_upload_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImFileUploadProgressBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    // Lookups run in order, so if both views are absent only tvFileUploadProgress is reported,
    // because id still holds its value when the block breaks.
    missingId: {
      id = R.id.tvFileUploadProgress;
      AppCompatTextView tvFileUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFileUploadProgress == null) {
        break missingId;
      }

      id = R.id.viewFileUploadProgress;
      CircleProgressView viewFileUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewFileUploadProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutImFileUploadProgressBinding((ConstraintLayout) rootView,
          tvFileUploadProgress, viewFileUploadProgress);
    }
    // getResourceName gives the package:type/entry form of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
