/*
 * Binds the chat_im_receive_message_virtual_currency_transfer layout, whose root is an
 * IMReceivedMessageItemView. No child views get fields. inflate builds the tree and passes the
 * root to bind, which only null-checks and casts it, so any inner view has to be reached from
 * getRoot.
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

public final class ChatImReceiveMessageVirtualCurrencyTransferBinding implements ViewBinding {
  @NonNull
  private final IMReceivedMessageItemView rootView;

  private ChatImReceiveMessageVirtualCurrencyTransferBinding(
      @NonNull IMReceivedMessageItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IMReceivedMessageItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImReceiveMessageVirtualCurrencyTransferBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImReceiveMessageVirtualCurrencyTransferBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the result is the layout root. Attaching happens
    // manually below and throws if parent is null.
    View root = inflater.inflate(R.layout.chat_im_receive_message_virtual_currency_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImReceiveMessageVirtualCurrencyTransferBinding bind(@NonNull View rootView) {
    // The cast below lets null through, so without this check bind would return a binding whose
    // getRoot is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an IMReceivedMessageItemView.
    return new ChatImReceiveMessageVirtualCurrencyTransferBinding((IMReceivedMessageItemView) rootView);
  }
}
