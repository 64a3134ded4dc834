/*
 * Binds a layout whose only bound view is its root, an IMMessageLocationItemView, so bind does no
 * child lookups. Both inflate overloads inflate the layout detached, attach it only on request,
 * and pass the root to bind, which exposes it through getRoot and messageLocationContent.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageLocationItemView;

public final class ChatImMessageLocationItemViewBinding implements ViewBinding {
  @NonNull
  private final IMMessageLocationItemView rootView;

  /**
   * Same instance as rootView, not a separate child.
   */
  @NonNull
  public final IMMessageLocationItemView messageLocationContent;

  private ChatImMessageLocationItemViewBinding(@NonNull IMMessageLocationItemView rootView,
      @NonNull IMMessageLocationItemView messageLocationContent) {
    this.rootView = rootView;
    this.messageLocationContent = messageLocationContent;
  }

  @Override
  @NonNull
  public IMMessageLocationItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageLocationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageLocationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the location view itself is returned; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.chat_im_message_location_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageLocationItemViewBinding bind(@NonNull View rootView) {
    // Since there are no children to look up, this check and the cast below are all of bind's
    // validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not an IMMessageLocationItemView.
    IMMessageLocationItemView messageLocationContent = (IMMessageLocationItemView) rootView;

    return new ChatImMessageLocationItemViewBinding((IMMessageLocationItemView) rootView,
        messageLocationContent);
  }
}
