/*
 * Binds the download-progress cell layout to typed view references. inflate builds the tree from
 * R.layout.layout_im_img_cell_view_download_progress and passes its root to bind. bind looks up
 * each required child by ID and stores it in a final field. The root view also serves as boxPlane,
 * so getRoot() and boxPlane return the same ConstraintLayout.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.im.sdk.R;

public final class LayoutImImgCellViewDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final View maskView;

  @NonNull
  public final ProgressBar progressBarView;

  @NonNull
  public final CircleProgressView progressCircleView;

  private LayoutImImgCellViewDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boxPlane, @NonNull View maskView,
      @NonNull ProgressBar progressBarView, @NonNull CircleProgressView progressCircleView) {
    this.rootView = rootView;
    this.boxPlane = boxPlane;
    this.maskView = maskView;
    this.progressBarView = progressBarView;
    this.progressCircleView = progressCircleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImImgCellViewDownloadProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImImgCellViewDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params.
    // Attaching is done separately below, so when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_im_img_cell_view_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImImgCellViewDownloadProgressBinding bind(@NonNull View rootView) {
    // If the layout root is not a ConstraintLayout, this cast throws ClassCastException before any
    // child lookup.
    ConstraintLayout boxPlane = (ConstraintLayout) rootView;

    int id = R.id.maskView;
    // Each lookup first stores its ID in id. A break therefore leaves id naming the first child
    // that was not found, and the remaining lookups are skipped.
    missingId: {
      @Nullable
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progressBarView;
      @Nullable
      ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }

      id = R.id.progressCircleView;
      @Nullable
      CircleProgressView progressCircleView = ViewBindings.findChildViewById(rootView, id);
      if (progressCircleView == null) {
        break missingId;
      }

      return new LayoutImImgCellViewDownloadProgressBinding((ConstraintLayout) rootView, boxPlane,
          maskView, progressBarView, progressCircleView);
    }
    // Only a break reaches this line. The message carries the resource name of id, so a missing
    // progressBarView is reported by the name of R.id.progressBarView.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
