/*
 * Wraps the item_im_message_media layout, whose root is itself an IMChatMediaView, so there are no
 * child lookups: bind only checks for null and casts the root.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMChatMediaView;

public final class ItemImMessageMediaBinding implements ViewBinding {
  @NonNull
  private final IMChatMediaView rootView;

  /**
   * This is the same object as rootView, so this field and getRoot() can be used interchangeably.
   */
  @NonNull
  public final IMChatMediaView chatMediaView;

  private ItemImMessageMediaBinding(@NonNull IMChatMediaView rootView,
      @NonNull IMChatMediaView chatMediaView) {
    this.rootView = rootView;
    this.chatMediaView = chatMediaView;
  }

  @Override
  @NonNull
  public IMChatMediaView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImMessageMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImMessageMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_im_message_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImMessageMediaBinding bind(@NonNull View rootView) {
    // The explicit check is needed because @NonNull is not enforced at run time; without it a null
    // would pass the cast and build a binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    IMChatMediaView chatMediaView = (IMChatMediaView) rootView;

    return new ItemImMessageMediaBinding((IMChatMediaView) rootView, chatMediaView);
  }
}
