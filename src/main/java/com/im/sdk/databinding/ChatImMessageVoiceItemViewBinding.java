/*
 * Binds the chat_im_message_voice_item_view layout, whose root is itself an
 * IMMessageVoiceItemView, so no child lookups are made. Both inflate methods end in bind, which
 * checks and casts the root and exposes it twice: through getRoot and as messageVoiceContentTv.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageVoiceItemView;

public final class ChatImMessageVoiceItemViewBinding implements ViewBinding {
  @NonNull
  private final IMMessageVoiceItemView rootView;

  /**
   * Holds the same object as the root; bind never searches for it by id.
   */
  @NonNull
  public final IMMessageVoiceItemView messageVoiceContentTv;

  private ChatImMessageVoiceItemViewBinding(@NonNull IMMessageVoiceItemView rootView,
      @NonNull IMMessageVoiceItemView messageVoiceContentTv) {
    this.rootView = rootView;
    this.messageVoiceContentTv = messageVoiceContentTv;
  }

  @Override
  @NonNull
  public IMMessageVoiceItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageVoiceItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageVoiceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand only when asked; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.chat_im_message_voice_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageVoiceItemViewBinding bind(@NonNull View rootView) {
    // Casting null would succeed, leaving a binding with null fields, so null is rejected here
    // with the argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view type.
    IMMessageVoiceItemView messageVoiceContentTv = (IMMessageVoiceItemView) rootView;

    return new ChatImMessageVoiceItemViewBinding((IMMessageVoiceItemView) rootView,
        messageVoiceContentTv);
  }
}
