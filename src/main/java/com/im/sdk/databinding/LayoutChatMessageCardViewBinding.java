/*
 * Gives typed access to the views of the chat card layout: the root LinearLayoutCompat plus
 * thirteen descendants found by id. Callers either go through inflate, which builds the layout and
 * passes its root to bind, or call bind on a root they inflated themselves. bind resolves every
 * descendant once, so later code reads fields instead of searching the view tree. It throws rather
 * than return a binding with any field unset.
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
import com.im.sdk.view.image.IMImageView;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class LayoutChatMessageCardViewBinding implements ViewBinding {
  /**
   * Holds the layout root, and bind stores the same object in messageLocationContentTv as well, so
   * both fields refer to one view.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView btn1;

  @NonNull
  public final AppCompatTextView btn2;

  @NonNull
  public final AppCompatTextView btn3;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final IMImageView ivCard;

  @NonNull
  public final LinearLayoutCompat layoutButton;

  @NonNull
  public final LinearLayoutCompat layoutContent;

  @NonNull
  public final View lineCard;

  /**
   * Not a descendant: bind assigns the root view itself here, so changes made through this field
   * affect the whole card.
   */
  @NonNull
  public final LinearLayoutCompat messageLocationContentTv;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final AppCompatTextView tvCardContent;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private LayoutChatMessageCardViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView btn1, @NonNull AppCompatTextView btn2,
      @NonNull AppCompatTextView btn3, @NonNull ConstraintLayout cardContent,
      @NonNull View divider1, @NonNull View divider2, @NonNull IMImageView ivCard,
      @NonNull LinearLayoutCompat layoutButton, @NonNull LinearLayoutCompat layoutContent,
      @NonNull View lineCard, @NonNull LinearLayoutCompat messageLocationContentTv,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull AppCompatTextView tvCardContent) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.cardContent = cardContent;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivCard = ivCard;
    this.layoutButton = layoutButton;
    this.layoutContent = layoutContent;
    this.lineCard = lineCard;
    this.messageLocationContentTv = messageLocationContentTv;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.tvCardContent = tvCardContent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatMessageCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatMessageCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when attachToParent is true. The parent still supplies the root's
    // layout params, and the returned root stays the card view rather than the parent, which is
    // what bind casts.
    View root = inflater.inflate(R.layout.layout_chat_message_card_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatMessageCardViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    // Lookups run in declaration order, and the first null breaks out with id still holding that
    // id, so only the first missing view is reported; if btn2 and ivCard are both absent, the
    // error names btn2.
    missingId: {
      id = R.id.btn1;
      // findChildViewById searches only the views under rootView, not rootView itself, which is
      // why the root's own field is filled by a cast further down.
      AppCompatTextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      AppCompatTextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      AppCompatTextView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.cardContent;
      ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.ivCard;
      IMImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.layoutButton;
      LinearLayoutCompat layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayoutCompat layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.lineCard;
      View lineCard = ViewBindings.findChildViewById(rootView, id);
      if (lineCard == null) {
        break missingId;
      }

      // The root itself fills this field by cast instead of lookup, so it cannot be reported
      // missing; the cast throws ClassCastException if the root is not a LinearLayoutCompat.
      LinearLayoutCompat messageLocationContentTv = (LinearLayoutCompat) rootView;

      id = R.id.messageStatusImg;
      IMMessageSendingView messageStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusImg == null) {
        break missingId;
      }

      id = R.id.messageTimeTv;
      AppCompatTextView messageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTv == null) {
        break missingId;
      }

      id = R.id.tvCardContent;
      AppCompatTextView tvCardContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCardContent == null) {
        break missingId;
      }

      return new LayoutChatMessageCardViewBinding((LinearLayoutCompat) rootView, btn1, btn2, btn3,
          cardContent, divider1, divider2, ivCard, layoutButton, layoutContent, lineCard,
          messageLocationContentTv, messageStatusImg, messageTimeTv, tvCardContent);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
