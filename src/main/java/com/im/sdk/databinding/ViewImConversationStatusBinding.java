/*
 * Binds a merge-style layout: inflate adds the layout's children directly into a caller-given
 * parent and then binds that parent, so the parent itself becomes the root. bind looks up a
 * sending-status view and an unread-count text view by id, in that order. It fails on the first
 * one that is absent, so a binding is either complete or never returned.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ViewImConversationStatusBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind, which after inflate is the caller's parent rather than
   * a view taken from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IMMessageSendingView ivConversationStatus;

  @NonNull
  public final AppCompatTextView tvConversationUnReadCount;

  private ViewImConversationStatusBinding(@NonNull View rootView,
      @NonNull IMMessageSendingView ivConversationStatus,
      @NonNull AppCompatTextView tvConversationUnReadCount) {
    this.rootView = rootView;
    this.ivConversationStatus = ivConversationStatus;
    this.tvConversationUnReadCount = tvConversationUnReadCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImConversationStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not enforce non-null at run time, so a null parent is rejected here,
    // before any inflation, with the argument name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the children to it, so the return
    // value is not needed and binding runs against parent.
    inflater.inflate(R.layout.view_im_conversation_status, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewImConversationStatusBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.ivConversationStatus;
      IMMessageSendingView ivConversationStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivConversationStatus == null) {
        break missingId;
      }

      id = R.id.tvConversationUnReadCount;
      AppCompatTextView tvConversationUnReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConversationUnReadCount == null) {
        break missingId;
      }

      return new ViewImConversationStatusBinding(rootView, ivConversationStatus,
          tvConversationUnReadCount);
    }
    // Reached only through a break, so id still holds the first child not found, named in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
