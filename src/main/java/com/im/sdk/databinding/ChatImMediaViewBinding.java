/*
 * Binds the media thumbnail layout, a ConstraintLayout holding a thumbnail image, a video duration
 * label and check views gathered under a Group. inflate creates the layout and passes its root to
 * bind. bind finds five children by id in a fixed order and uses the root itself as layoutMedia.
 * The first child it cannot find stops the lookups and raises a NullPointerException naming that
 * id, so a returned binding has no null fields.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.image.IMImageView;

public final class ChatImMediaViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility changes that of every view it references, so
   * those views can be shown or hidden with one call.
   */
  @NonNull
  public final Group groupCheck;

  @NonNull
  public final IMImageView ivThumb;

  @NonNull
  public final ConstraintLayout layoutMedia;

  @NonNull
  public final AppCompatTextView tvCheck;

  @NonNull
  public final AppCompatTextView tvVideoTime;

  @NonNull
  public final View vCheck;

  private ChatImMediaViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupCheck, @NonNull IMImageView ivThumb,
      @NonNull ConstraintLayout layoutMedia, @NonNull AppCompatTextView tvCheck,
      @NonNull AppCompatTextView tvVideoTime, @NonNull View vCheck) {
    this.rootView = rootView;
    this.groupCheck = groupCheck;
    this.ivThumb = ivThumb;
    this.layoutMedia = layoutMedia;
    this.tvCheck = tvCheck;
    this.tvVideoTime = tvVideoTime;
    this.vCheck = vCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMediaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters only. Attaching happens below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.chat_im_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMediaViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this order, so when several views are missing, only the first one reached
    // is reported.
    missingId: {
      id = R.id.groupCheck;
      Group groupCheck = ViewBindings.findChildViewById(rootView, id);
      if (groupCheck == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      IMImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // The root doubles as layoutMedia, so layoutMedia and getRoot refer to the same view. If the
      // root is not a ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout layoutMedia = (ConstraintLayout) rootView;

      id = R.id.tvCheck;
      AppCompatTextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvVideoTime;
      AppCompatTextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.vCheck;
      View vCheck = ViewBindings.findChildViewById(rootView, id);
      if (vCheck == null) {
        break missingId;
      }

      return new ChatImMediaViewBinding((ConstraintLayout) rootView, groupCheck, ivThumb,
          layoutMedia, tvCheck, tvVideoTime, vCheck);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
