/*
 * Binds a layout whose only bound view is its root, an IMMessageFileItemView, so bind does no
 * child lookups. inflate creates the layout detached, and bind then exposes the same root through
 * getRoot and messageAttachmentImageView.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageFileItemView;

public final class ChatImMessageItemOfFileViewBinding implements ViewBinding {
  @NonNull
  private final IMMessageFileItemView rootView;

  /**
   * Same instance as rootView; there is no separate child view.
   */
  @NonNull
  public final IMMessageFileItemView messageAttachmentImageView;

  private ChatImMessageItemOfFileViewBinding(@NonNull IMMessageFileItemView rootView,
      @NonNull IMMessageFileItemView messageAttachmentImageView) {
    this.rootView = rootView;
    this.messageAttachmentImageView = messageAttachmentImageView;
  }

  @Override
  @NonNull
  public IMMessageFileItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageItemOfFileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageItemOfFileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the file item view itself; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_im_message_item_of_file_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageItemOfFileViewBinding bind(@NonNull View rootView) {
    // With no children to find, this null check and the cast below are the only validation bind
    // does.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not an IMMessageFileItemView.
    IMMessageFileItemView messageAttachmentImageView = (IMMessageFileItemView) rootView;

    return new ChatImMessageItemOfFileViewBinding((IMMessageFileItemView) rootView,
        messageAttachmentImageView);
  }
}
