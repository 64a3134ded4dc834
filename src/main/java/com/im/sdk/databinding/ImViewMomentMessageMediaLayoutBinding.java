/*
 * Binds a media layout whose views are inflated straight into a parent the caller supplies, and
 * exposes an image view, a play-icon image and a constraint layout as fields. inflate adds the
 * layout's views into the parent and then calls bind on that parent, so the parent becomes the
 * binding root. bind can also be called on its own for any view that already holds the three ids.
 * A missing id ends in a NullPointerException that names it.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.image.IMImageView;

public final class ImViewMomentMessageMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IMImageView ivMomentMessageOne;

  @NonNull
  public final AppCompatImageView ivMomentMessageVideoPlay;

  @NonNull
  public final ConstraintLayout layoutMomentMessageMedia;

  private ImViewMomentMessageMediaLayoutBinding(@NonNull View rootView,
      @NonNull IMImageView ivMomentMessageOne,
      @NonNull AppCompatImageView ivMomentMessageVideoPlay,
      @NonNull ConstraintLayout layoutMomentMessageMedia) {
    this.rootView = rootView;
    this.ivMomentMessageOne = ivMomentMessageOne;
    this.ivMomentMessageVideoPlay = ivMomentMessageVideoPlay;
    this.layoutMomentMessageMedia = layoutMomentMessageMedia;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewMomentMessageMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent when parent is non-null,
    // which is why bind receives parent rather than the inflated result.
    inflater.inflate(R.layout.im_view_moment_message_media_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewMomentMessageMediaLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // not found. The code after the block turns that id into the exception text; lookups after the
    // failing one never run.
    missingId: {
      id = R.id.ivMomentMessageOne;
      IMImageView ivMomentMessageOne = ViewBindings.findChildViewById(rootView, id);
      if (ivMomentMessageOne == null) {
        break missingId;
      }

      id = R.id.ivMomentMessageVideoPlay;
      AppCompatImageView ivMomentMessageVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMomentMessageVideoPlay == null) {
        break missingId;
      }

      id = R.id.layoutMomentMessageMedia;
      ConstraintLayout layoutMomentMessageMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutMomentMessageMedia == null) {
        break missingId;
      }

      return new ImViewMomentMessageMediaLayoutBinding(rootView, ivMomentMessageOne,
          ivMomentMessageVideoPlay, layoutMomentMessageMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
