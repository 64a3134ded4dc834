/*
 * Wraps the item_im_conversation_view layout, a FrameLayout root holding two ViewStub
 * placeholders, and exposes both stubs as typed fields. Both inflate overloads end in bind, which
 * can also be called on an existing view; it finds both stubs by ID and throws if either is
 * absent.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ItemImConversationViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field keeps pointing at the stub after it is inflated, but ViewStub.inflate takes the
   * stub out of the hierarchy, so use the view that call returns.
   */
  @NonNull
  public final ViewStub stubConversation;

  @NonNull
  public final ViewStub stubFolder;

  private ItemImConversationViewBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub stubConversation, @NonNull ViewStub stubFolder) {
    this.rootView = rootView;
    this.stubConversation = stubConversation;
    this.stubFolder = stubFolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImConversationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImConversationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be resolved against it, while false leaves the
    // attaching to the step below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_im_conversation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImConversationViewBinding bind(@NonNull View rootView) {
    // Breaks out to the error below when a required child view is missing.
    int id;
    missingId: {
      id = R.id.stubConversation;
      ViewStub stubConversation = ViewBindings.findChildViewById(rootView, id);
      if (stubConversation == null) {
        break missingId;
      }

      id = R.id.stubFolder;
      ViewStub stubFolder = ViewBindings.findChildViewById(rootView, id);
      if (stubFolder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemImConversationViewBinding((FrameLayout) rootView, stubConversation,
          stubFolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
