/*
 * Binds the text message item layout, which holds message text, a quoted-message block and a
 * translation area, to fourteen public view fields. One of these fields is the root itself.
 * inflate builds the layout and passes its root to bind. bind looks up thirteen children by id in
 * declaration order and reuses the root as layoutTextMessage. On the first lookup that returns
 * null, it throws a NullPointerException carrying that id's resource name. The constructor is
 * private and only bind calls it, so every field of a returned binding is non-null.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.base.IMLoadingView;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ChatImMessageAtTextItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six translate fields are separate, so callers can update the loading indicator, text,
   * description, divider and container of the translation area one by one.
   */
  @NonNull
  public final IMLoadingView imTranslateLoading;

  /**
   * layoutContent is a child found by id and is distinct from the root, which is held in
   * layoutTextMessage.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayoutCompat layoutQuoteMessage;

  @NonNull
  public final ConstraintLayout layoutTextMessage;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTextContentTv;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final AppCompatTextView translateContent;

  @NonNull
  public final AppCompatTextView translateDes;

  @NonNull
  public final LinearLayoutCompat translateDesLayout;

  @NonNull
  public final View translateLine;

  @NonNull
  public final ConstraintLayout translateView;

  @NonNull
  public final AppCompatTextView tvQuoteMessageContent;

  @NonNull
  public final AppCompatTextView tvQuoteMessageName;

  /**
   * Parameters follow field order. bind passes the root both as rootView and as layoutTextMessage.
   */
  private ChatImMessageAtTextItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMLoadingView imTranslateLoading, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayoutCompat layoutQuoteMessage,
      @NonNull ConstraintLayout layoutTextMessage, @NonNull IMMessageSendingView messageStatusImg,
      @NonNull AppCompatTextView messageTextContentTv, @NonNull AppCompatTextView messageTimeTv,
      @NonNull AppCompatTextView translateContent, @NonNull AppCompatTextView translateDes,
      @NonNull LinearLayoutCompat translateDesLayout, @NonNull View translateLine,
      @NonNull ConstraintLayout translateView, @NonNull AppCompatTextView tvQuoteMessageContent,
      @NonNull AppCompatTextView tvQuoteMessageName) {
    this.rootView = rootView;
    this.imTranslateLoading = imTranslateLoading;
    this.layoutContent = layoutContent;
    this.layoutQuoteMessage = layoutQuoteMessage;
    this.layoutTextMessage = layoutTextMessage;
    this.messageStatusImg = messageStatusImg;
    this.messageTextContentTv = messageTextContentTv;
    this.messageTimeTv = messageTimeTv;
    this.translateContent = translateContent;
    this.translateDes = translateDes;
    this.translateDesLayout = translateDesLayout;
    this.translateLine = translateLine;
    this.translateView = translateView;
    this.tvQuoteMessageContent = tvQuoteMessageContent;
    this.tvQuoteMessageName = tvQuoteMessageName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageAtTextItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageAtTextItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. Attaching is done by hand below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_im_message_at_text_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageAtTextItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id on the missing view. For
    // example, if translateLine is absent, the message ends with translateLine's id name, and the
    // lookups for translateView and the quote views never run.
    missingId: {
      id = R.id.imTranslateLoading;
      IMLoadingView imTranslateLoading = ViewBindings.findChildViewById(rootView, id);
      if (imTranslateLoading == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutQuoteMessage;
      LinearLayoutCompat layoutQuoteMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuoteMessage == null) {
        break missingId;
      }

      // The root needs no lookup and is reused as layoutTextMessage. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout layoutTextMessage = (ConstraintLayout) rootView;

      id = R.id.messageStatusImg;
      IMMessageSendingView messageStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusImg == null) {
        break missingId;
      }

      // The id is snake_case, message_text_content_tv, unlike the camelCase field and the
      // neighbouring ids, so searching the layout by the field name will not find it.
      id = R.id.message_text_content_tv;
      AppCompatTextView messageTextContentTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTextContentTv == null) {
        break missingId;
      }

      id = R.id.messageTimeTv;
      AppCompatTextView messageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTv == null) {
        break missingId;
      }

      id = R.id.translateContent;
      AppCompatTextView translateContent = ViewBindings.findChildViewById(rootView, id);
      if (translateContent == null) {
        break missingId;
      }

      id = R.id.translateDes;
      AppCompatTextView translateDes = ViewBindings.findChildViewById(rootView, id);
      if (translateDes == null) {
        break missingId;
      }

      id = R.id.translateDesLayout;
      LinearLayoutCompat translateDesLayout = ViewBindings.findChildViewById(rootView, id);
      if (translateDesLayout == null) {
        break missingId;
      }

      id = R.id.translateLine;
      View translateLine = ViewBindings.findChildViewById(rootView, id);
      if (translateLine == null) {
        break missingId;
      }

      id = R.id.translateView;
      ConstraintLayout translateView = ViewBindings.findChildViewById(rootView, id);
      if (translateView == null) {
        break missingId;
      }

      id = R.id.tvQuoteMessageContent;
      AppCompatTextView tvQuoteMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteMessageContent == null) {
        break missingId;
      }

      id = R.id.tvQuoteMessageName;
      AppCompatTextView tvQuoteMessageName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteMessageName == null) {
        break missingId;
      }

      // This return is reached only when all thirteen lookups have returned a view.
      return new ChatImMessageAtTextItemViewBinding((ConstraintLayout) rootView, imTranslateLoading,
          layoutContent, layoutQuoteMessage, layoutTextMessage, messageStatusImg,
          messageTextContentTv, messageTimeTv, translateContent, translateDes, translateDesLayout,
          translateLine, translateView, tvQuoteMessageContent, tvQuoteMessageName);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows exactly
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
