/*
 * Wraps the chat_im_message_red_packet_item_view layout, whose root is itself an
 * IMRedPacketMessageView. The binding therefore holds that one view under two names. bind does no
 * child lookups, so there is no missing-view error path, only a null check and a cast.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMRedPacketMessageView;

public final class ChatImMessageRedPacketItemViewBinding implements ViewBinding {
  @NonNull
  private final IMRedPacketMessageView rootView;

  /**
   * The same instance as rootView, because bind fills both from the one root.
   */
  @NonNull
  public final IMRedPacketMessageView viewRedPacketMessage;

  private ChatImMessageRedPacketItemViewBinding(@NonNull IMRedPacketMessageView rootView,
      @NonNull IMRedPacketMessageView viewRedPacketMessage) {
    this.rootView = rootView;
    this.viewRedPacketMessage = viewRedPacketMessage;
  }

  @Override
  @NonNull
  public IMRedPacketMessageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageRedPacketItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageRedPacketItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. The addView below attaches instead, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_im_message_red_packet_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageRedPacketItemViewBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of per-id lookups. A non-null root of another type
    // fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    IMRedPacketMessageView viewRedPacketMessage = (IMRedPacketMessageView) rootView;

    return new ChatImMessageRedPacketItemViewBinding((IMRedPacketMessageView) rootView, viewRedPacketMessage);
  }
}
