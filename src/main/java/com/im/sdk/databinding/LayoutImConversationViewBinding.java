/*
 * Wraps a conversation list item whose layout root is an IMItemConversationView. inflate builds
 * the layout and passes the root to bind, which checks it for null and casts it without any child
 * lookups.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.conversation.IMItemConversationView;

public final class LayoutImConversationViewBinding implements ViewBinding {
  @NonNull
  private final IMItemConversationView rootView;

  /**
   * Same object as rootView, because bind fills both from the root, so this field and getRoot()
   * return one view.
   */
  @NonNull
  public final IMItemConversationView conversation;

  private LayoutImConversationViewBinding(@NonNull IMItemConversationView rootView,
      @NonNull IMItemConversationView conversation) {
    this.rootView = rootView;
    this.conversation = conversation;
  }

  @Override
  @NonNull
  public IMItemConversationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImConversationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImConversationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_im_conversation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImConversationViewBinding bind(@NonNull View rootView) {
    // A null root fails here with the parameter name, and a root of another type fails at the cast
    // below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    IMItemConversationView conversation = (IMItemConversationView) rootView;

    return new LayoutImConversationViewBinding((IMItemConversationView) rootView, conversation);
  }
}
