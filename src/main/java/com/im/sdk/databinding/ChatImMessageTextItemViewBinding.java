/*
 * Binds the views of the chat_im_message_text_item_view layout, including four ViewStub
 * placeholders that stay uninflated until a caller inflates them. Both inflate overloads end in
 * bind. bind looks up eight descendants by id in a fixed order and reuses the root as
 * layoutTextMessage. A binding exists only when every lookup succeeds; the first absent id aborts
 * with a NullPointerException naming it.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ChatImMessageTextItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMMessageSendingView imMessageStatusImg;

  /**
   * Looked up by the snake_case id im_message_text_content_tv, unlike the camelCase ids of the
   * other fields. Renaming that id in the layout means changing bind too.
   */
  @NonNull
  public final AppCompatTextView imMessageTextContentTv;

  @NonNull
  public final ConstraintLayout layoutContent;

  /**
   * The same object as rootView. bind casts the root into this field instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout layoutTextMessage;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  /**
   * Each stub field references the placeholder, not its content. Inflating a stub replaces it in
   * its parent with the inflated layout, and this reference does not become that layout, so keep
   * the View that the stub's inflate returns.
   */
  @NonNull
  public final ViewStub stubQuoteMessage;

  @NonNull
  public final ViewStub stubTranslateContent;

  @NonNull
  public final ViewStub stubTranslateDes;

  @NonNull
  public final ViewStub stubTranslateLine;

  private ChatImMessageTextItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMMessageSendingView imMessageStatusImg,
      @NonNull AppCompatTextView imMessageTextContentTv,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutTextMessage,
      @NonNull AppCompatTextView messageTimeTv, @NonNull ViewStub stubQuoteMessage,
      @NonNull ViewStub stubTranslateContent, @NonNull ViewStub stubTranslateDes,
      @NonNull ViewStub stubTranslateLine) {
    this.rootView = rootView;
    this.imMessageStatusImg = imMessageStatusImg;
    this.imMessageTextContentTv = imMessageTextContentTv;
    this.layoutContent = layoutContent;
    this.layoutTextMessage = layoutTextMessage;
    this.messageTimeTv = messageTimeTv;
    this.stubQuoteMessage = stubQuoteMessage;
    this.stubTranslateContent = stubTranslateContent;
    this.stubTranslateDes = stubTranslateDes;
    this.stubTranslateLine = stubTranslateLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageTextItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root tag's layout_ attributes yield no LayoutParams and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageTextItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, since false blocks attaching by the inflater.
    // addView attaches when asked, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.chat_im_message_text_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageTextItemViewBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the view that was absent.
    int id;
    // A missing view breaks to the code after this block. Only a full set of lookups reaches the
    // return inside.
    missingId: {
      id = R.id.imMessageStatusImg;
      IMMessageSendingView imMessageStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (imMessageStatusImg == null) {
        break missingId;
      }

      id = R.id.im_message_text_content_tv;
      AppCompatTextView imMessageTextContentTv = ViewBindings.findChildViewById(rootView, id);
      if (imMessageTextContentTv == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // No search and no null check here. id keeps R.id.layoutContent through this step.
      ConstraintLayout layoutTextMessage = (ConstraintLayout) rootView;

      id = R.id.messageTimeTv;
      AppCompatTextView messageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTv == null) {
        break missingId;
      }

      id = R.id.stubQuoteMessage;
      ViewStub stubQuoteMessage = ViewBindings.findChildViewById(rootView, id);
      if (stubQuoteMessage == null) {
        break missingId;
      }

      id = R.id.stubTranslateContent;
      ViewStub stubTranslateContent = ViewBindings.findChildViewById(rootView, id);
      if (stubTranslateContent == null) {
        break missingId;
      }

      id = R.id.stubTranslateDes;
      ViewStub stubTranslateDes = ViewBindings.findChildViewById(rootView, id);
      if (stubTranslateDes == null) {
        break missingId;
      }

      id = R.id.stubTranslateLine;
      ViewStub stubTranslateLine = ViewBindings.findChildViewById(rootView, id);
      if (stubTranslateLine == null) {
        break missingId;
      }

      // Assumes the layout's root tag is a ConstraintLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new ChatImMessageTextItemViewBinding((ConstraintLayout) rootView,
          imMessageStatusImg, imMessageTextContentTv, layoutContent, layoutTextMessage,
          messageTimeTv, stubQuoteMessage, stubTranslateContent, stubTranslateDes,
          stubTranslateLine);
    }
    // Example: if imMessageStatusImg is found but im_message_text_content_tv is not, id holds
    // R.id.im_message_text_content_tv. The message ends with that name in package:type/entry form,
    // and the four stubs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
