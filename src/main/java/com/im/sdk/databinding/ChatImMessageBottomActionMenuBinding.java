/*
 * Binds the bottom action menu layout, a LinearLayoutCompat root with two MaterialButton children,
 * deleteMessageBtn and forwardMessageBtn. Both inflate overloads inflate the layout detached and
 * end in bind, which resolves the buttons by ID in that order. If a button is absent, bind throws
 * a NullPointerException that carries its resource name.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.im.sdk.R;

public final class ChatImMessageBottomActionMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton deleteMessageBtn;

  @NonNull
  public final MaterialButton forwardMessageBtn;

  private ChatImMessageBottomActionMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton deleteMessageBtn, @NonNull MaterialButton forwardMessageBtn) {
    this.rootView = rootView;
    this.deleteMessageBtn = deleteMessageBtn;
    this.forwardMessageBtn = forwardMessageBtn;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageBottomActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given LayoutParams by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageBottomActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the menu root, not parent. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_im_message_bottom_action_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageBottomActionMenuBinding bind(@NonNull View rootView) {
    int id;
    // The delete button is looked up first, so if both buttons are missing only the delete ID is
    // reported.
    missingId: {
      id = R.id.deleteMessageBtn;
      MaterialButton deleteMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessageBtn == null) {
        break missingId;
      }

      id = R.id.forwardMessageBtn;
      MaterialButton forwardMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (forwardMessageBtn == null) {
        break missingId;
      }

      // The cast runs only after both buttons are found, and it throws ClassCastException if the
      // layout root is some other type.
      return new ChatImMessageBottomActionMenuBinding((LinearLayoutCompat) rootView, deleteMessageBtn,
          forwardMessageBtn);
    }
    // id still holds the failed lookup's ID; getResourceName turns it into a qualified name such
    // as package:id/forwardMessageBtn for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
