/*
 * Binds a layout whose root is itself the text view, so tvChatInfoMoreAction and getRoot refer to
 * the same AppCompatTextView. There are no children to look up; bind only checks for null and
 * casts.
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

public final class ItemChatMessagePopBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvChatInfoMoreAction;

  private ItemChatMessagePopBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvChatInfoMoreAction) {
    this.rootView = rootView;
    this.tvChatInfoMoreAction = tvChatInfoMoreAction;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessagePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessagePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessagePopBinding bind(@NonNull View rootView) {
    // No lookup dereferences rootView before the casts, and casting null would succeed silently,
    // so this check is what turns a null root into an exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched for, since the text view is the root; a root of
    // another type throws ClassCastException.
    AppCompatTextView tvChatInfoMoreAction = (AppCompatTextView) rootView;

    return new ItemChatMessagePopBinding((AppCompatTextView) rootView, tvChatInfoMoreAction);
  }
}
