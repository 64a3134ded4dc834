/*
 * Wraps the red-packet-take center message layout, whose root view is itself an
 * IMRedPacketTakeCenterMessageView, so no child lookups by id are needed. bind only checks that a
 * root was given and casts it. getRoot and viewImRedPacketTakeCenterMessage therefore return the
 * same object.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMRedPacketTakeCenterMessageView;

public final class ChatImCenterTakeRedPacketMessageItemViewBinding implements ViewBinding {
  @NonNull
  private final IMRedPacketTakeCenterMessageView rootView;

  @NonNull
  public final IMRedPacketTakeCenterMessageView viewImRedPacketTakeCenterMessage;

  private ChatImCenterTakeRedPacketMessageItemViewBinding(
      @NonNull IMRedPacketTakeCenterMessageView rootView,
      @NonNull IMRedPacketTakeCenterMessageView viewImRedPacketTakeCenterMessage) {
    this.rootView = rootView;
    this.viewImRedPacketTakeCenterMessage = viewImRedPacketTakeCenterMessage;
  }

  @Override
  @NonNull
  public IMRedPacketTakeCenterMessageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImCenterTakeRedPacketMessageItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImCenterTakeRedPacketMessageItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only shapes the layout parameters. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.chat_im_center_take_red_packet_message_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImCenterTakeRedPacketMessageItemViewBinding bind(@NonNull View rootView) {
    // The check is explicit because @NonNull is not enforced at run time. A null root fails here,
    // with the parameter name as the message, rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is of any other type. No lookup by id
    // happens, so no missing-view error is possible.
    IMRedPacketTakeCenterMessageView viewImRedPacketTakeCenterMessage = (IMRedPacketTakeCenterMessageView) rootView;

    return new ChatImCenterTakeRedPacketMessageItemViewBinding((IMRedPacketTakeCenterMessageView) rootView, viewImRedPacketTakeCenterMessage);
  }
}
