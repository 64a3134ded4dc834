/*
 * Binds the im_animation_media_preview layout to typed fields: a background circle, three
 * download-state icons, a failure label and a circular progress view. Both inflate overloads end
 * in bind, which looks up each child by id once. If any child is absent, bind throws, so a
 * returned instance always has every field set. The root ConstraintLayout is also exposed as
 * boxPlane, so that field and getRoot return the same view.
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

import at.grabner.circleprogress.CircleProgressView;

import com.im.sdk.R;

public final class ImAnimationMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backCircleBg;

  /**
   * Same object as the root; bind takes it from rootView by cast instead of a child lookup.
   */
  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final AppCompatImageView downFailIcon;

  @NonNull
  public final AppCompatImageView downingIcon;

  @NonNull
  public final AppCompatTextView failTextView;

  @NonNull
  public final AppCompatImageView startDownIcon;

  @NonNull
  public final CircleProgressView viewShowProgress;

  private ImAnimationMediaPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backCircleBg, @NonNull ConstraintLayout boxPlane,
      @NonNull AppCompatImageView downFailIcon, @NonNull AppCompatImageView downingIcon,
      @NonNull AppCompatTextView failTextView, @NonNull AppCompatImageView startDownIcon,
      @NonNull CircleProgressView viewShowProgress) {
    this.rootView = rootView;
    this.backCircleBg = backCircleBg;
    this.boxPlane = boxPlane;
    this.downFailIcon = downFailIcon;
    this.downingIcon = downingIcon;
    this.failTextView = failTextView;
    this.startDownIcon = startDownIcon;
    this.viewShowProgress = viewShowProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImAnimationMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImAnimationMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent supply layout params
    // while attachment is left to the next step. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.im_animation_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImAnimationMediaPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first absent view.
    // For example, if downingIcon is missing, backCircleBg and downFailIcon resolve, the third
    // lookup returns null, and the exception names R.id.downingIcon. A found view of another class
    // fails its assignment with ClassCastException instead.
    missingId: {
      id = R.id.backCircleBg;
      View backCircleBg = ViewBindings.findChildViewById(rootView, id);
      if (backCircleBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class throws ClassCastException here,
      // before the remaining lookups run.
      ConstraintLayout boxPlane = (ConstraintLayout) rootView;

      id = R.id.downFailIcon;
      AppCompatImageView downFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (downFailIcon == null) {
        break missingId;
      }

      id = R.id.downingIcon;
      AppCompatImageView downingIcon = ViewBindings.findChildViewById(rootView, id);
      if (downingIcon == null) {
        break missingId;
      }

      id = R.id.failTextView;
      AppCompatTextView failTextView = ViewBindings.findChildViewById(rootView, id);
      if (failTextView == null) {
        break missingId;
      }

      id = R.id.startDownIcon;
      AppCompatImageView startDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (startDownIcon == null) {
        break missingId;
      }

      id = R.id.viewShowProgress;
      CircleProgressView viewShowProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewShowProgress == null) {
        break missingId;
      }

      return new ImAnimationMediaPreviewBinding((ConstraintLayout) rootView, backCircleBg,
          boxPlane, downFailIcon, downingIcon, failTextView, startDownIcon, viewShowProgress);
    }
    // Reached only through a break; getResourceName turns the last assigned id into a readable
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
