/*
 * Binds the card V2 chat message layout, whose LinearLayoutCompat root holds a card area, an
 * image, a title, content text, a menu view, a time label and a sending-status view. inflate
 * creates the tree from layout_chat_message_card_v2_view and hands it to bind. bind checks seven
 * children in a fixed order and constructs the binding only when all are present; otherwise it
 * throws a NullPointerException naming the first missing ID. Every public field comes from an ID
 * lookup, and the root is reachable only through getRoot.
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
import com.im.sdk.view.message.cellview.IMCardV2MessageMenu;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class LayoutChatMessageCardV2ViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final IMImageView ivCardV2Message;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  /**
   * bind checks only that a view with this ID exists and casts it to IMCardV2MessageMenu; a view
   * of another type with that ID fails with ClassCastException.
   */
  @NonNull
  public final IMCardV2MessageMenu rvCardV2MessageMenu;

  @NonNull
  public final AppCompatTextView tvCardV2MessageContent;

  @NonNull
  public final AppCompatTextView tvCardV2MessageTitle;

  private LayoutChatMessageCardV2ViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout cardContent, @NonNull IMImageView ivCardV2Message,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull IMCardV2MessageMenu rvCardV2MessageMenu,
      @NonNull AppCompatTextView tvCardV2MessageContent,
      @NonNull AppCompatTextView tvCardV2MessageTitle) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.ivCardV2Message = ivCardV2Message;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.rvCardV2MessageMenu = rvCardV2MessageMenu;
    this.tvCardV2MessageContent = tvCardV2MessageContent;
    this.tvCardV2MessageTitle = tvCardV2MessageTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout attributes get no
   * parent-derived params.
   */
  @NonNull
  public static LayoutChatMessageCardV2ViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatMessageCardV2ViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below instead of the inflater; passing parent still yields
    // layout params for it. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.layout_chat_message_card_v2_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatMessageCardV2ViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching. For example, with cardContent and ivCardV2Message
    // present but messageStatusImg absent, the break leaves id at R.id.messageStatusImg and the
    // four later lookups never run.
    missingId: {
      id = R.id.cardContent;
      ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.ivCardV2Message;
      IMImageView ivCardV2Message = ViewBindings.findChildViewById(rootView, id);
      if (ivCardV2Message == null) {
        break missingId;
      }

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

      id = R.id.rvCardV2MessageMenu;
      IMCardV2MessageMenu rvCardV2MessageMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvCardV2MessageMenu == null) {
        break missingId;
      }

      id = R.id.tvCardV2MessageContent;
      AppCompatTextView tvCardV2MessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCardV2MessageContent == null) {
        break missingId;
      }

      id = R.id.tvCardV2MessageTitle;
      AppCompatTextView tvCardV2MessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardV2MessageTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups. A root of the wrong type therefore
      // surfaces as ClassCastException only once every child was found.
      return new LayoutChatMessageCardV2ViewBinding((LinearLayoutCompat) rootView, cardContent,
          ivCardV2Message, messageStatusImg, messageTimeTv, rvCardV2MessageMenu,
          tvCardV2MessageContent, tvCardV2MessageTitle);
    }
    // Reached only through a break, so id names the missing view; its resource name is put in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
