/*
 * Holds typed references to the views of the layout_item_custom_video_play_exoplayer layout: a
 * frame root with top and bottom bars, play/pause, close and more image buttons, position and
 * duration text, and a DefaultTimeBar. Callers get an instance from inflate, which inflates the
 * layout and hands its root to bind, or they call bind directly on an existing root. bind resolves
 * every view once, up front. The fields are final and are set only after all null checks pass, so
 * they stay non-null for the object's lifetime.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.im.sdk.R;

public final class LayoutItemCustomVideoPlayExoplayerBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind's cast fails with ClassCastException unless it is
   * a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout exoBottomBar;

  @NonNull
  public final View exoControlsBackground;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final AppCompatImageView exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ConstraintLayout exoTopBar;

  @NonNull
  public final AppCompatImageView exoTopCloseBtn;

  @NonNull
  public final AppCompatImageView exoTopMoreBtn;

  @NonNull
  public final View lineView;

  private LayoutItemCustomVideoPlayExoplayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout exoBottomBar, @NonNull View exoControlsBackground,
      @NonNull TextView exoDuration, @NonNull AppCompatImageView exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ConstraintLayout exoTopBar, @NonNull AppCompatImageView exoTopCloseBtn,
      @NonNull AppCompatImageView exoTopMoreBtn, @NonNull View lineView) {
    this.rootView = rootView;
    this.exoBottomBar = exoBottomBar;
    this.exoControlsBackground = exoControlsBackground;
    this.exoDuration = exoDuration;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoTopBar = exoTopBar;
    this.exoTopCloseBtn = exoTopCloseBtn;
    this.exoTopMoreBtn = exoTopMoreBtn;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemCustomVideoPlayExoplayerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCustomVideoPlayExoplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching; the root is attached on the next step, and bind runs on the same root either way.
    View root = inflater.inflate(R.layout.layout_item_custom_video_play_exoplayer, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCustomVideoPlayExoplayerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the first view not found, and later views are not searched. For example, if
    // exo_duration is absent, the first two lookups succeed, id holds exo_duration's ID, and
    // control jumps to the exception below.
    missingId: {
      // The first five IDs come from ExoPlayer's R class and the rest from this module's R, so the
      // layout must use exactly those resource IDs.
      id = com.google.android.exoplayer2.R.id.exo_bottom_bar;
      // A view found under the right ID but of the wrong type makes this cast throw
      // ClassCastException rather than report a missing ID.
      FrameLayout exoBottomBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (exoBottomBar == null) {
        break missingId;
      }

      id = com.google.android.exoplayer2.R.id.exo_controls_background;
      View exoControlsBackground = ViewBindings.findChildViewById(rootView, id);
      if (exoControlsBackground == null) {
        break missingId;
      }

      id = com.google.android.exoplayer2.R.id.exo_duration;
      TextView exoDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = com.google.android.exoplayer2.R.id.exo_play_pause;
      AppCompatImageView exoPlayPause = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = com.google.android.exoplayer2.R.id.exo_position;
      TextView exoPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = (DefaultTimeBar) ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_top_bar;
      ConstraintLayout exoTopBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (exoTopBar == null) {
        break missingId;
      }

      id = R.id.exo_top_close_btn;
      AppCompatImageView exoTopCloseBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (exoTopCloseBtn == null) {
        break missingId;
      }

      id = R.id.exo_top_more_btn;
      AppCompatImageView exoTopMoreBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (exoTopMoreBtn == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      return new LayoutItemCustomVideoPlayExoplayerBinding((FrameLayout) rootView, exoBottomBar,
          exoControlsBackground, exoDuration, exoPlayPause, exoPosition, exoProgress, exoTopBar,
          exoTopCloseBtn, exoTopMoreBtn, lineView);
    }
    // getResourceName turns the numeric ID into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
