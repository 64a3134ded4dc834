/*
 * Binds the voice download-progress layout, a ConstraintLayout root holding a CircleProgressView
 * and a background view. inflate builds the tree from the layout resource and passes the root to
 * bind. bind treats the root itself as boxPlane and looks up the two children by id. A missing
 * child produces a NullPointerException with its resource name.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.im.sdk.R;

public final class LayoutImVoiceDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final CircleProgressView viewVoiceDownloadProgress;

  @NonNull
  public final View viewVoiceDownloadProgressBg;

  /**
   * Private; bind calls it only after both children are found.
   */
  private LayoutImVoiceDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boxPlane,
      @NonNull CircleProgressView viewVoiceDownloadProgress,
      @NonNull View viewVoiceDownloadProgressBg) {
    this.rootView = rootView;
    this.boxPlane = boxPlane;
    this.viewVoiceDownloadProgress = viewVoiceDownloadProgress;
    this.viewVoiceDownloadProgressBg = viewVoiceDownloadProgressBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImVoiceDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImVoiceDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root rather than the parent. The parent is attached afterwards only
    // on request and must then be non-null.
    View root = inflater.inflate(R.layout.layout_im_voice_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImVoiceDownloadProgressBinding bind(@NonNull View rootView) {
    // Last id tried, reported if a lookup fails.
    int id;
    missingId: {
      // The root doubles as boxPlane, so it is cast instead of searched for. A
      // non-ConstraintLayout root throws ClassCastException before any id is set.
      ConstraintLayout boxPlane = (ConstraintLayout) rootView;

      id = R.id.viewVoiceDownloadProgress;
      CircleProgressView viewVoiceDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewVoiceDownloadProgress == null) {
        break missingId;
      }

      id = R.id.viewVoiceDownloadProgressBg;
      View viewVoiceDownloadProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (viewVoiceDownloadProgressBg == null) {
        break missingId;
      }

      // The root is passed as both rootView and boxPlane.
      return new LayoutImVoiceDownloadProgressBinding((ConstraintLayout) rootView, boxPlane,
          viewVoiceDownloadProgress, viewVoiceDownloadProgressBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a root containing the progress view but no background view fails here, naming
    // viewVoiceDownloadProgressBg.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
