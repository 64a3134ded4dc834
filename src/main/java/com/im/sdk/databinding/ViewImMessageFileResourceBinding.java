/*
 * Binds the view_im_message_file_resource layout. inflate creates a ConstraintLayout root, adds it
 * to the parent only when asked, and passes it to bind. bind resolves a RecyclerView and a
 * ViewStub by id. The two lookups run in order, and the first absent one ends in a
 * NullPointerException naming its resource.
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

public final class ViewImMessageFileResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMessageFile;

  /**
   * Valid only until the stub is inflated, because inflating replaces the stub in the hierarchy
   * with the new view.
   */
  @NonNull
  public final ViewStub viewStub;

  private ViewImMessageFileResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMessageFile, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.rvMessageFile = rvMessageFile;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImMessageFileResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent, no layout params are generated, so the root's own layout
    // attributes are not applied until a caller supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImMessageFileResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is added only through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.view_im_message_file_resource, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImMessageFileResourceBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.rvMessageFile;
      RecyclerView rvMessageFile = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageFile == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once both children were found.
      return new ViewImMessageFileResourceBinding((ConstraintLayout) rootView, rvMessageFile,
          viewStub);
    }
    // If rvMessageFile is absent, the stub is never checked, and the message names rvMessageFile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
