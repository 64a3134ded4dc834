/*
 * Binds the video cell download-progress layout: a ConstraintLayout root holding a play icon, a
 * mask view, a ProgressBar and a CircleProgressView. inflate builds the tree from the layout
 * resource and hands its root to bind. bind uses the root itself as boxPlane and looks up the
 * other four views by id in field order. It throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.im.sdk.R;

public final class LayoutImVideoCellViewDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final AppCompatImageView ivAttachmentVideoPlay;

  @NonNull
  public final View maskView;

  @NonNull
  public final ProgressBar progressBarView;

  @NonNull
  public final CircleProgressView progressCircleView;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private LayoutImVideoCellViewDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boxPlane, @NonNull AppCompatImageView ivAttachmentVideoPlay,
      @NonNull View maskView, @NonNull ProgressBar progressBarView,
      @NonNull CircleProgressView progressCircleView) {
    this.rootView = rootView;
    this.boxPlane = boxPlane;
    this.ivAttachmentVideoPlay = ivAttachmentVideoPlay;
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
  public static LayoutImVideoCellViewDownloadProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImVideoCellViewDownloadProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than the parent. A requested attach then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_im_video_cell_view_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImVideoCellViewDownloadProgressBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error path can name the missing view.
    int id;
    missingId: {
      // boxPlane is the root, so it is cast rather than searched for. Because no id has been set
      // yet, a root that is not a ConstraintLayout throws ClassCastException, not the missing-view
      // error.
      ConstraintLayout boxPlane = (ConstraintLayout) rootView;

      id = R.id.ivAttachmentVideoPlay;
      AppCompatImageView ivAttachmentVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentVideoPlay == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.progressBarView;
      ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }

      id = R.id.progressCircleView;
      CircleProgressView progressCircleView = ViewBindings.findChildViewById(rootView, id);
      if (progressCircleView == null) {
        break missingId;
      }

      // Passes the root twice, once as the root and once as boxPlane.
      return new LayoutImVideoCellViewDownloadProgressBinding((ConstraintLayout) rootView, boxPlane,
          ivAttachmentVideoPlay, maskView, progressBarView, progressCircleView);
    }
    // Example: if the progress bar is present but progressCircleView is absent, id holds
    // R.id.progressCircleView and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
