/*
 * Binds the view_im_conversation layout: a ConstraintLayout root with a RecyclerView and a
 * ViewStub. inflate inflates the layout and passes the root to bind, which resolves both children
 * or throws a NullPointerException naming the first one missing.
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

public final class ViewImConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root itself, so this field and getRoot refer to one view.
   */
  @NonNull
  public final ConstraintLayout conversationBoxView;

  @NonNull
  public final RecyclerView rvConversation;

  @NonNull
  public final ViewStub viewStub;

  private ViewImConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conversationBoxView, @NonNull RecyclerView rvConversation,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.conversationBoxView = conversationBoxView;
    this.rvConversation = rvConversation;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params; with attachToParent true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.view_im_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImConversationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by casting because the lookups below search only under the root; a root that isn't a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout conversationBoxView = (ConstraintLayout) rootView;

      id = R.id.rvConversation;
      RecyclerView rvConversation = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvConversation == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // The stub is found only before it is inflated, since ViewStub.inflate removes it from the
      // tree, so bind needs a root whose stub is still present.
      ViewStub viewStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      return new ViewImConversationBinding((ConstraintLayout) rootView, conversationBoxView,
          rvConversation, viewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
