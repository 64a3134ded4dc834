/*
 * Binds the im_gesture_video_group_view layout: a ConstraintLayout root that holds a custom view
 * group and a custom video view. Both inflate overloads hand the inflated root to bind, which
 * checks the root type first and then looks up the two children by id. If either child is absent,
 * bind throws, and the root is exposed as both getRoot and mediaRoot.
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

import com.im.sdk.R;
import com.im.sdk.view.mediapreview.widget.ImCustomVideoView;
import com.im.sdk.view.mediapreview.widget.photoview.CustomViewGroup;

public final class ImGestureVideoGroupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, assigned by cast in bind, not found by id.
   */
  @NonNull
  public final ConstraintLayout mediaRoot;

  @NonNull
  public final CustomViewGroup videoPlayViewBox;

  @NonNull
  public final ImCustomVideoView videoPlayViewIm;

  private ImGestureVideoGroupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mediaRoot, @NonNull CustomViewGroup videoPlayViewBox,
      @NonNull ImCustomVideoView videoPlayViewIm) {
    this.rootView = rootView;
    this.mediaRoot = mediaRoot;
    this.videoPlayViewBox = videoPlayViewBox;
    this.videoPlayViewIm = videoPlayViewIm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImGestureVideoGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGestureVideoGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only supplies layout params; addView then attaches on
    // request and requires a non-null parent.
    View root = inflater.inflate(R.layout.im_gesture_video_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImGestureVideoGroupViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong class throws ClassCastException
      // straight away instead of the missing-id message.
      ConstraintLayout mediaRoot = (ConstraintLayout) rootView;

      id = R.id.videoPlayViewBox;
      CustomViewGroup videoPlayViewBox = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayViewBox == null) {
        break missingId;
      }

      // Reached only when videoPlayViewBox was found; if this lookup fails, id names
      // videoPlayViewIm in the error.
      id = R.id.videoPlayViewIm;
      ImCustomVideoView videoPlayViewIm = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayViewIm == null) {
        break missingId;
      }

      return new ImGestureVideoGroupViewBinding((ConstraintLayout) rootView, mediaRoot,
          videoPlayViewBox, videoPlayViewIm);
    }
    // id holds whichever of the two lookups returned null, and its resource name goes into the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
