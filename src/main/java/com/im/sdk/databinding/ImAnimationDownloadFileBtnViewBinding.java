/*
 * Binds the im_animation_download_file_btn_view layout and gives typed references to the parts of
 * a download button. These are a border view, a RelativeLayout box, its label, two icons, and a
 * CircleProgressView from the at.grabner.circleprogress library. The inflate overloads create the
 * tree unattached, add it to parent if asked, and pass it to bind. bind looks up all six children
 * by id in field order and builds the binding only if every one is present.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.im.sdk.R;

public final class ImAnimationDownloadFileBtnViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so without a cast only the base View API is available for the border.
   */
  @NonNull
  public final View btnBorderBox;

  @NonNull
  public final RelativeLayout btnBox;

  @NonNull
  public final AppCompatTextView btnTextView;

  @NonNull
  public final AppCompatImageView downloadingIcon;

  @NonNull
  public final AppCompatImageView stopDownloadIcon;

  @NonNull
  public final CircleProgressView viewShowProgress;

  private ImAnimationDownloadFileBtnViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnBorderBox, @NonNull RelativeLayout btnBox,
      @NonNull AppCompatTextView btnTextView, @NonNull AppCompatImageView downloadingIcon,
      @NonNull AppCompatImageView stopDownloadIcon, @NonNull CircleProgressView viewShowProgress) {
    this.rootView = rootView;
    this.btnBorderBox = btnBorderBox;
    this.btnBox = btnBox;
    this.btnTextView = btnTextView;
    this.downloadingIcon = downloadingIcon;
    this.stopDownloadIcon = stopDownloadIcon;
    this.viewShowProgress = viewShowProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImAnimationDownloadFileBtnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImAnimationDownloadFileBtnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView call below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.im_animation_download_file_btn_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImAnimationDownloadFileBtnViewBinding bind(@NonNull View rootView) {
    // id holds whichever lookup is running. For example, if btnBorderBox, btnBox and btnTextView
    // resolve but downloadingIcon does not, the block exits with id at R.id.downloadingIcon and
    // the message names it.
    int id;
    missingId: {
      id = R.id.btnBorderBox;
      View btnBorderBox = ViewBindings.findChildViewById(rootView, id);
      if (btnBorderBox == null) {
        break missingId;
      }

      id = R.id.btnBox;
      RelativeLayout btnBox = ViewBindings.findChildViewById(rootView, id);
      if (btnBox == null) {
        break missingId;
      }

      id = R.id.btnTextView;
      AppCompatTextView btnTextView = ViewBindings.findChildViewById(rootView, id);
      if (btnTextView == null) {
        break missingId;
      }

      id = R.id.downloadingIcon;
      AppCompatImageView downloadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadingIcon == null) {
        break missingId;
      }

      id = R.id.stopDownloadIcon;
      AppCompatImageView stopDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (stopDownloadIcon == null) {
        break missingId;
      }

      id = R.id.viewShowProgress;
      // The generic lookup is assigned to a CircleProgressView variable. A view with this id but
      // of another type would fail with ClassCastException at this assignment rather than come
      // back as null.
      CircleProgressView viewShowProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewShowProgress == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of the wrong type is
      // reported here.
      return new ImAnimationDownloadFileBtnViewBinding((ConstraintLayout) rootView, btnBorderBox,
          btnBox, btnTextView, downloadingIcon, stopDownloadIcon, viewShowProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
