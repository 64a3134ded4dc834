/*
 * Binds a received-message item whose root is an IMReceivedMessageItemView and which exposes no
 * child views, so the binding carries only the root. Inflation follows the detached pattern, and
 * bind reduces to a null check and a cast.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMReceivedMessageItemView;

public final class ItemImChatReceivedMessageCardV2Binding implements ViewBinding {
  @NonNull
  private final IMReceivedMessageItemView rootView;

  private ItemImChatReceivedMessageCardV2Binding(@NonNull IMReceivedMessageItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IMReceivedMessageItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImChatReceivedMessageCardV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImChatReceivedMessageCardV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a given parent only contributes layout params until addView runs on
    // request.
    View root = inflater.inflate(R.layout.item_im_chat_received_message_card_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImChatReceivedMessageCardV2Binding bind(@NonNull View rootView) {
    // With nothing to look up, this check is the only guard against a null root, since casting
    // null would not fail by itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an IMReceivedMessageItemView.
    return new ItemImChatReceivedMessageCardV2Binding((IMReceivedMessageItemView) rootView);
  }
}
