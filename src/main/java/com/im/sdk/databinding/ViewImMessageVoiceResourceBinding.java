/*
 * Binds the view_im_message_voice_resource layout. inflate creates a ConstraintLayout root,
 * optionally adds it to a parent, and passes it to bind. bind finds the voice RecyclerView and
 * then a ViewStub. The first of these that is missing stops binding with a NullPointerException
 * naming that id's resource.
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

public final class ViewImMessageVoiceResourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMessageVoice;

  /**
   * Points at the stub only before it is inflated, because ViewStub.inflate() swaps the stub out
   * of the hierarchy for the inflated view.
   */
  @NonNull
  public final ViewStub viewStub;

  private ViewImMessageVoiceResourceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMessageVoice, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.rvMessageVoice = rvMessageVoice;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImMessageVoiceResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-specific layout params are created for the root and
    // the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImMessageVoiceResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout param generation; attachToRoot false means the inflater
    // never adds the view itself.
    View root = inflater.inflate(R.layout.view_im_message_voice_resource, parent, false);
    // When this flag is true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImMessageVoiceResourceBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.rvMessageVoice;
      RecyclerView rvMessageVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvMessageVoice == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after both lookups, so a wrong root type fails
      // with ClassCastException at this point.
      return new ViewImMessageVoiceResourceBinding((ConstraintLayout) rootView, rvMessageVoice,
          viewStub);
    }
    // Only the first failing lookup is reported: when rvMessageVoice is missing, viewStub is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
