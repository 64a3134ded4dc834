/*
 * Wraps the sender-name label for received message items, a layout made of just one
 * AppCompatTextView. Both inflate methods load the layout and call bind. bind refuses a null root
 * and casts the root into the two fields. As a result, rootView and messageUserNameTv reference
 * one text view, and a root of another type throws ClassCastException.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;

public final class LayoutImReceiveMessageItemNameBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView, since the label is the layout's only view.
   */
  @NonNull
  public final AppCompatTextView messageUserNameTv;

  private LayoutImReceiveMessageItemNameBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView messageUserNameTv) {
    this.rootView = rootView;
    this.messageUserNameTv = messageUserNameTv;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImReceiveMessageItemNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImReceiveMessageItemNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams generation only. When attachToParent is true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_im_receive_message_item_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImReceiveMessageItemNameBinding bind(@NonNull View rootView) {
    // An explicit null check, since a cast alone would not reject null and the fields would end up
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView messageUserNameTv = (AppCompatTextView) rootView;

    return new LayoutImReceiveMessageItemNameBinding((AppCompatTextView) rootView,
        messageUserNameTv);
  }
}
