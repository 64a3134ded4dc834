/*
 * Binds the top-aligned, background-less empty-state layout from
 * R.layout.layout_im_list_empty_new_top_no_bg. It exposes the same four children as the
 * no-background variant: image, Lottie animation, title and subtitle. inflate creates the tree and
 * bind resolves and checks each child before the constructor stores them. A caller normally uses
 * inflate, or uses bind when the view already exists.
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
import com.im.sdk.view.widget.IMEmptyLottieAnimationView;

public final class LayoutImListEmptyNewTopNoBgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView emptyImage;

  @NonNull
  public final IMEmptyLottieAnimationView emptyLottieImage;

  @NonNull
  public final AppCompatTextView emptySubtitle;

  @NonNull
  public final AppCompatTextView emptyTitle;

  private LayoutImListEmptyNewTopNoBgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView emptyImage,
      @NonNull IMEmptyLottieAnimationView emptyLottieImage,
      @NonNull AppCompatTextView emptySubtitle, @NonNull AppCompatTextView emptyTitle) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyLottieImage = emptyLottieImage;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImListEmptyNewTopNoBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImListEmptyNewTopNoBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached but with layout params from parent. The optional addView below
    // is the only place it is attached.
    View root = inflater.inflate(R.layout.layout_im_list_empty_new_top_no_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImListEmptyNewTopNoBgBinding bind(@NonNull View rootView) {
    int id = R.id.empty_image;
    // The IDs are resolved one at a time. Each null check breaks out of the block, and the last
    // value written to id identifies the missing view.
    missingId: {
      @Nullable
      AppCompatImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyLottieImage;
      @Nullable
      IMEmptyLottieAnimationView emptyLottieImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyLottieImage == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      @Nullable
      AppCompatTextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.empty_title;
      @Nullable
      AppCompatTextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // All four references are non-null at this point. The root must be a ConstraintLayout or the
      // cast throws.
      return new LayoutImListEmptyNewTopNoBgBinding((ConstraintLayout) rootView, emptyImage,
          emptyLottieImage, emptySubtitle, emptyTitle);
    }
    // The message is built from getResourceName(id), so it names the view, such as empty_subtitle,
    // rather than printing a raw integer.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
