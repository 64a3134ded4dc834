/*
 * Binds the im_animation_file_cell_view layout: a ConstraintLayout holding a file-type image, two
 * icons and a circular progress view. inflate builds the tree unattached, adds it to parent if
 * asked, and calls bind. bind reuses the root as the boxPlane field, then finds the four children
 * by id and throws with the name of the first one not found. getRoot and boxPlane therefore return
 * the same object.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.im.sdk.R;

public final class ImAnimationFileCellViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind fills both from the one root view passed in.
   */
  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final AppCompatImageView downloadingIcon;

  @NonNull
  public final AppCompatImageView messageFileType;

  @NonNull
  public final AppCompatImageView stopDownloadIcon;

  @NonNull
  public final CircleProgressView viewShowProgress;

  private ImAnimationFileCellViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boxPlane, @NonNull AppCompatImageView downloadingIcon,
      @NonNull AppCompatImageView messageFileType, @NonNull AppCompatImageView stopDownloadIcon,
      @NonNull CircleProgressView viewShowProgress) {
    this.rootView = rootView;
    this.boxPlane = boxPlane;
    this.downloadingIcon = downloadingIcon;
    this.messageFileType = messageFileType;
    this.stopDownloadIcon = stopDownloadIcon;
    this.viewShowProgress = viewShowProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImAnimationFileCellViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImAnimationFileCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout params. addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.im_animation_file_cell_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImAnimationFileCellViewBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root of another type fails with ClassCastException before any
    // child lookup.
    ConstraintLayout boxPlane = (ConstraintLayout) rootView;

    // id records the lookup under way, in the order downloadingIcon, messageFileType,
    // stopDownloadIcon, viewShowProgress. If only viewShowProgress is absent, the three earlier
    // lookups pass and the exception names viewShowProgress.
    int id;
    missingId: {
      id = R.id.downloadingIcon;
      AppCompatImageView downloadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadingIcon == null) {
        break missingId;
      }

      id = R.id.messageFileType;
      AppCompatImageView messageFileType = ViewBindings.findChildViewById(rootView, id);
      if (messageFileType == null) {
        break missingId;
      }

      id = R.id.stopDownloadIcon;
      AppCompatImageView stopDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopDownloadIcon == null) {
        break missingId;
      }

      id = R.id.viewShowProgress;
      CircleProgressView viewShowProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewShowProgress == null) {
        break missingId;
      }

      return new ImAnimationFileCellViewBinding((ConstraintLayout) rootView, boxPlane,
          downloadingIcon, messageFileType, stopDownloadIcon, viewShowProgress);
    }
    // getResourceName turns the numeric id into its package:type/name form, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
