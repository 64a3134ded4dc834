/*
 * Wraps the checkbox-item layout, whose only view is an AppCompatImageButton, in a binding. bind
 * does no id lookup, so getRoot and checkBox return the same button.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;

public final class LayoutImSendMessageItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  @NonNull
  public final AppCompatImageButton checkBox;

  /**
   * Private; bind passes the same view for both arguments.
   */
  private LayoutImSendMessageItemCheckboxBinding(@NonNull AppCompatImageButton rootView,
      @NonNull AppCompatImageButton checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImSendMessageItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSendMessageItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the button itself rather than the parent. The parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_im_send_message_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImSendMessageItemCheckboxBinding bind(@NonNull View rootView) {
    // There is no child lookup here, so a null view is rejected directly, with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and checkBox are the same object; any other view type throws ClassCastException.
    AppCompatImageButton checkBox = (AppCompatImageButton) rootView;

    return new LayoutImSendMessageItemCheckboxBinding((AppCompatImageButton) rootView, checkBox);
  }
}
