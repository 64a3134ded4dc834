/*
 * Binds the view_im_message_media_resource layout. inflate builds a ConstraintLayout root,
 * attaches it only when attachToParent is true, and hands it to bind. bind resolves the media
 * RecyclerView and then a ViewStub. Either lookup failing ends the method with a
 * NullPointerException that carries the missing child's resource name.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ViewImMessageMediaResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMessageMedia;

  /**
   * A reference to the stub as bound; once ViewStub.inflate() runs, the stub is removed from its
   * parent and this field no longer points into the layout.
   */
  @NonNull
  public final ViewStub viewStub;

  private ViewImMessageMediaResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMessageMedia, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.rvMessageMedia = rvMessageMedia;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImMessageMediaResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root gets no layout params generated from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImMessageMediaResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build matching layout params; attachToRoot false
    // keeps the view unattached until the check below.
    View root = inflater.inflate(R.layout.view_im_message_media_resource, parent, false);
    // Requires parent to be non-null whenever the flag is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImMessageMediaResourceBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.rvMessageMedia;
      RecyclerView rvMessageMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageMedia == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The cast of rootView happens last, so a non-ConstraintLayout root throws
      // ClassCastException only after both ids resolved.
      return new ViewImMessageMediaResourceBinding((ConstraintLayout) rootView, rvMessageMedia,
          viewStub);
    }
    // For example, a root holding rvMessageMedia but no viewStub breaks at the second check, so
    // the message names viewStub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
