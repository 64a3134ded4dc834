/*
 * Wraps the item_im_message_voice layout, whose root is an IMChatVoiceView with no child views
 * bound, so bind does no lookups and only checks and casts the root.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMChatVoiceView;

public final class ItemImMessageVoiceBinding implements ViewBinding {
  @NonNull
  private final IMChatVoiceView rootView;

  /**
   * Same instance as rootView, held under a second name.
   */
  @NonNull
  public final IMChatVoiceView chatVoiceView;

  private ItemImMessageVoiceBinding(@NonNull IMChatVoiceView rootView,
      @NonNull IMChatVoiceView chatVoiceView) {
    this.rootView = rootView;
    this.chatVoiceView = chatVoiceView;
  }

  @Override
  @NonNull
  public IMChatVoiceView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImMessageVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImMessageVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_im_message_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImMessageVoiceBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this runtime guard is what stops a null from passing the
    // cast and producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type, such as one inflated from a different layout, makes this cast throw
    // ClassCastException; this class has no missing-ID error path.
    IMChatVoiceView chatVoiceView = (IMChatVoiceView) rootView;

    return new ItemImMessageVoiceBinding((IMChatVoiceView) rootView, chatVoiceView);
  }
}
