/*
 * Binds the im_custom_video_preview layout, a FrameLayout holding an ExoPlayer-based player view
 * with a time bar and start/end labels, image views for cover, center icon and load error, a
 * transfer-progress view and a ViewStub. Both inflate overloads route into bind. bind resolves
 * twelve children in declaration order and exits the labelled block at the first missing one. The
 * exception then names that view's id, so a returned binding always holds all thirteen view
 * fields. The root itself fills mediaRoot, so getRoot and mediaRoot refer to the same FrameLayout.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.im.sdk.R;
import com.im.sdk.view.downview.IMMediaPreviewDownView;
import com.im.sdk.view.image.IMImageView;
import com.im.sdk.view.mediapreview.widget.video.CustomStyledPlayerView;

public final class ImCustomVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final TextView endTextView;

  /**
   * Resolved from R.id.exo_progress_1; the field name differs from the id spelling, so layout
   * searches must use the id form.
   */
  @NonNull
  public final DefaultTimeBar exoProgress1;

  @NonNull
  public final IMImageView iVVideoImage;

  @NonNull
  public final AppCompatImageView imageLoadErrorView;

  @NonNull
  public final AppCompatImageView ivCenterImage;

  /**
   * Not a child lookup: bind assigns the root here, so it is never the cause of a missing-id
   * error.
   */
  @NonNull
  public final FrameLayout mediaRoot;

  @NonNull
  public final IMImageView photoViewPreview;

  @NonNull
  public final CustomStyledPlayerView playerExo;

  @NonNull
  public final TextView starTextView;

  @NonNull
  public final RelativeLayout videoBox;

  /**
   * A ViewStub is removed from its parent once inflated, so this field refers to the stub only as
   * it stood when bind ran.
   */
  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final IMMediaPreviewDownView viewVideoTransferProgress;

  private ImCustomVideoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomBar, @NonNull TextView endTextView,
      @NonNull DefaultTimeBar exoProgress1, @NonNull IMImageView iVVideoImage,
      @NonNull AppCompatImageView imageLoadErrorView, @NonNull AppCompatImageView ivCenterImage,
      @NonNull FrameLayout mediaRoot, @NonNull IMImageView photoViewPreview,
      @NonNull CustomStyledPlayerView playerExo, @NonNull TextView starTextView,
      @NonNull RelativeLayout videoBox, @NonNull ViewStub viewStub,
      @NonNull IMMediaPreviewDownView viewVideoTransferProgress) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.endTextView = endTextView;
    this.exoProgress1 = exoProgress1;
    this.iVVideoImage = iVVideoImage;
    this.imageLoadErrorView = imageLoadErrorView;
    this.ivCenterImage = ivCenterImage;
    this.mediaRoot = mediaRoot;
    this.photoViewPreview = photoViewPreview;
    this.playerExo = playerExo;
    this.starTextView = starTextView;
    this.videoBox = videoBox;
    this.viewStub = viewStub;
    this.viewVideoTransferProgress = viewVideoTransferProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImCustomVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImCustomVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false at inflation so the parent only supplies layout params. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.im_custom_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImCustomVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it holds the failing one. For
    // example, if ivCenterImage is absent, the first five lookups succeed, the sixth returns null,
    // and the message names R.id.ivCenterImage; later views are never searched.
    missingId: {
      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.endTextView;
      TextView endTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTextView == null) {
        break missingId;
      }

      id = R.id.exo_progress_1;
      DefaultTimeBar exoProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress1 == null) {
        break missingId;
      }

      id = R.id.iVVideoImage;
      IMImageView iVVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (iVVideoImage == null) {
        break missingId;
      }

      id = R.id.imageLoadErrorView;
      AppCompatImageView imageLoadErrorView = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadErrorView == null) {
        break missingId;
      }

      id = R.id.ivCenterImage;
      AppCompatImageView ivCenterImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise ClassCastException is thrown mid-way, after the
      // first six lookups have already succeeded.
      FrameLayout mediaRoot = (FrameLayout) rootView;

      id = R.id.photo_view_preview;
      IMImageView photoViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoViewPreview == null) {
        break missingId;
      }

      id = R.id.playerExo;
      CustomStyledPlayerView playerExo = ViewBindings.findChildViewById(rootView, id);
      if (playerExo == null) {
        break missingId;
      }

      id = R.id.starTextView;
      TextView starTextView = ViewBindings.findChildViewById(rootView, id);
      if (starTextView == null) {
        break missingId;
      }

      id = R.id.videoBox;
      RelativeLayout videoBox = ViewBindings.findChildViewById(rootView, id);
      if (videoBox == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // This lookup only finds the stub while it is still in the tree, so bind must run before the
      // stub is inflated, or it fails at this step.
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = R.id.viewVideoTransferProgress;
      IMMediaPreviewDownView viewVideoTransferProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoTransferProgress == null) {
        break missingId;
      }

      // The root is cast again for the private constructor; the same object is passed both as root
      // and as mediaRoot.
      return new ImCustomVideoPreviewBinding((FrameLayout) rootView, bottomBar, endTextView,
          exoProgress1, iVVideoImage, imageLoadErrorView, ivCenterImage, mediaRoot,
          photoViewPreview, playerExo, starTextView, videoBox, viewStub, viewVideoTransferProgress);
    }
    // Runs only after a break; the resource name of the recorded id makes the NullPointerException
    // identify which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
