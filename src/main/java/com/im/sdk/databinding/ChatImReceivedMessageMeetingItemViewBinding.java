/*
 * Binds the chat_im_received_message_meeting_item_view layout, whose root is an
 * IMReceivedMessageItemView. No views are looked up by id. inflate produces the tree and delegates
 * to bind, which only checks the root for null and casts it. Everything inside the item is reached
 * via getRoot.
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

public final class ChatImReceivedMessageMeetingItemViewBinding implements ViewBinding {
  @NonNull
  private final IMReceivedMessageItemView rootView;

  private ChatImReceivedMessageMeetingItemViewBinding(@NonNull IMReceivedMessageItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public IMReceivedMessageItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImReceivedMessageMeetingItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImReceivedMessageMeetingItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself. The parent only helps build layout
    // params, and the code attaches it by hand below.
    View root = inflater.inflate(R.layout.chat_im_received_message_meeting_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImReceivedMessageMeetingItemViewBinding bind(@NonNull View rootView) {
    // Null would pass the cast silently, so it is rejected here rather than stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout root has a different view type.
    return new ChatImReceivedMessageMeetingItemViewBinding((IMReceivedMessageItemView) rootView);
  }
}
