/*
 * Wraps the cover-item layout, whose single view is an IMChatSelectTransBoxView, in a binding.
 * bind needs no id lookup, so getRoot and cover hand out the same view.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMChatSelectTransBoxView;

public final class LayoutImSendMessageItemCoverBinding implements ViewBinding {
  @NonNull
  private final IMChatSelectTransBoxView rootView;

  @NonNull
  public final IMChatSelectTransBoxView cover;

  /**
   * Private; bind passes the same view as both the root and cover.
   */
  private LayoutImSendMessageItemCoverBinding(@NonNull IMChatSelectTransBoxView rootView,
      @NonNull IMChatSelectTransBoxView cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  @NonNull
  public IMChatSelectTransBoxView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImSendMessageItemCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSendMessageItemCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the cover view itself. Attaching happens only when asked, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_im_send_message_item_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImSendMessageItemCoverBinding bind(@NonNull View rootView) {
    // A null view is rejected before the cast, with the parameter name as the message, since no
    // lookup would catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a view of another type throws ClassCastException.
    IMChatSelectTransBoxView cover = (IMChatSelectTransBoxView) rootView;

    return new LayoutImSendMessageItemCoverBinding((IMChatSelectTransBoxView) rootView, cover);
  }
}
