/*
 * Gives typed access to the three views of the video transfer layout: a cover image, a download
 * progress image and a circular progress view. inflate adds the layout's children straight into
 * the given parent and then binds against that parent, so getRoot returns the parent rather than a
 * new view. bind looks up each child by id under the root, and either builds the binding or throws
 * naming the first id it could not find.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.grabner.circleprogress.CircleProgressView;
import com.im.sdk.R;
import java.lang.NullPointerException;
import java.lang.String;

public final class ViewImVideoTransferBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivVideoTransferCover;

  @NonNull
  public final AppCompatImageView ivMessageFileDownloadProgress;

  @NonNull
  public final CircleProgressView viewFileDownloadProgress;

  private ViewImVideoTransferBinding(@NonNull View rootView, @NonNull AppCompatImageView ivVideoTransferCover, @NonNull AppCompatImageView ivMessageFileDownloadProgress, @NonNull CircleProgressView viewFileDownloadProgress) {
    this.rootView = rootView;
    this.ivVideoTransferCover = ivVideoTransferCover;
    this.ivMessageFileDownloadProgress = ivMessageFileDownloadProgress;
    this.viewFileDownloadProgress = viewFileDownloadProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImVideoTransferBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the inflated children are attached to it and it becomes the
    // binding root, so a null parent fails here.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_im_video_transfer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewImVideoTransferBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id of the view that was not
      // found. For example, with the cover present and ivMessageFileDownloadProgress absent, the
      // error names ivMessageFileDownloadProgress and viewFileDownloadProgress is never searched.
      id = R.id.ivVideoTransferCover;
      AppCompatImageView ivVideoTransferCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoTransferCover == null) {
        break missingId;
      }

      id = R.id.ivMessageFileDownloadProgress;
      AppCompatImageView ivMessageFileDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageFileDownloadProgress == null) {
        break missingId;
      }

      id = R.id.viewFileDownloadProgress;
      CircleProgressView viewFileDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewFileDownloadProgress == null) {
        break missingId;
      }

      return new ViewImVideoTransferBinding(rootView, ivVideoTransferCover, ivMessageFileDownloadProgress, viewFileDownloadProgress);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
