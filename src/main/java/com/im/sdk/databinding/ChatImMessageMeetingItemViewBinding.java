/*
 * Binds the meeting message item layout, a ConstraintLayout root containing a sending status view,
 * a content text view and a time text view. Both inflate overloads inflate the layout detached and
 * end in bind, which looks up the three children by ID and throws a NullPointerException naming
 * the first one absent. The root is also exposed as layoutTextMessage, so that field and getRoot
 * return the same object.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ChatImMessageMeetingItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMMessageSendingView imMessageStatusImg;

  @NonNull
  public final AppCompatTextView imMessageTextContentTv;

  /**
   * Not found by ID: bind sets it to the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutTextMessage;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  private ChatImMessageMeetingItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMMessageSendingView imMessageStatusImg,
      @NonNull AppCompatTextView imMessageTextContentTv,
      @NonNull ConstraintLayout layoutTextMessage, @NonNull AppCompatTextView messageTimeTv) {
    this.rootView = rootView;
    this.imMessageStatusImg = imMessageStatusImg;
    this.imMessageTextContentTv = imMessageTextContentTv;
    this.layoutTextMessage = layoutTextMessage;
    this.messageTimeTv = messageTimeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageMeetingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageMeetingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.chat_im_message_meeting_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageMeetingItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is status view, content text, then time text. A layout missing both the content
    // and time views reports only the content ID, because the block exits at the first null.
    missingId: {
      id = R.id.imMessageStatusImg;
      IMMessageSendingView imMessageStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (imMessageStatusImg == null) {
        break missingId;
      }

      // The ID is the snake_case resource im_message_text_content_tv, while the field uses
      // camelCase, so renaming the ID in the layout means changing this reference too.
      id = R.id.im_message_text_content_tv;
      AppCompatTextView imMessageTextContentTv = ViewBindings.findChildViewById(rootView, id);
      if (imMessageTextContentTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, before the time view is
      // checked.
      ConstraintLayout layoutTextMessage = (ConstraintLayout) rootView;

      id = R.id.messageTimeTv;
      AppCompatTextView messageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTv == null) {
        break missingId;
      }

      return new ChatImMessageMeetingItemViewBinding((ConstraintLayout) rootView, imMessageStatusImg,
          imMessageTextContentTv, layoutTextMessage, messageTimeTv);
    }
    // id still holds the ID whose lookup returned null; its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
