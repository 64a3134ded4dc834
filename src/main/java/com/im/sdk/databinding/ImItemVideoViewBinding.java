/*
 * Binds the im_item_video_view layout, whose root is an ImGestureVideoGroupView and the only view
 * bound. Both inflate overloads end in bind, which null-checks the root, casts it and stores it as
 * both root and videoView. No child lookup takes place, so the missing-id error path does not
 * exist here.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.mediapreview.widget.ImGestureVideoGroupView;

public final class ImItemVideoViewBinding implements ViewBinding {
  @NonNull
  private final ImGestureVideoGroupView rootView;

  /**
   * Refers to the same object as rootView, not a child inside it.
   */
  @NonNull
  public final ImGestureVideoGroupView videoView;

  private ImItemVideoViewBinding(@NonNull ImGestureVideoGroupView rootView,
      @NonNull ImGestureVideoGroupView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ImGestureVideoGroupView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImItemVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImItemVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_item_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImItemVideoViewBinding bind(@NonNull View rootView) {
    // Guards against null explicitly, because no lookup would otherwise report it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException; both fields then receive this one cast
    // instance.
    ImGestureVideoGroupView videoView = (ImGestureVideoGroupView) rootView;

    return new ImItemVideoViewBinding((ImGestureVideoGroupView) rootView, videoView);
  }
}
