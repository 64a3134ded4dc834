/*
 * Wraps the avatar-item layout, whose single view is itself an IMImageView, in a binding. Because
 * there are no children, bind does no id lookup, and the root and messageUserAvatarImg refer to
 * the same object.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.image.IMImageView;

public final class LayoutImSendMessageItemAvatarBinding implements ViewBinding {
  @NonNull
  private final IMImageView rootView;

  @NonNull
  public final IMImageView messageUserAvatarImg;

  /**
   * Private; bind supplies the same view for both parameters.
   */
  private LayoutImSendMessageItemAvatarBinding(@NonNull IMImageView rootView,
      @NonNull IMImageView messageUserAvatarImg) {
    this.rootView = rootView;
    this.messageUserAvatarImg = messageUserAvatarImg;
  }

  @Override
  @NonNull
  public IMImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImSendMessageItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSendMessageItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the IMImageView itself rather than the parent, which is attached afterwards
    // only on request.
    View root = inflater.inflate(R.layout.layout_im_send_message_item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImSendMessageItemAvatarBinding bind(@NonNull View rootView) {
    // With no child lookup to detect a bad input, a null view is rejected here with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a view of another type throws ClassCastException.
    IMImageView messageUserAvatarImg = (IMImageView) rootView;

    return new LayoutImSendMessageItemAvatarBinding((IMImageView) rootView, messageUserAvatarImg);
  }
}
