/*
 * Wraps the item_im_holder_conversation layout, whose root is an IMSwipeMenuLayout holding an
 * IMHolderConversationView and three text views with delete, mute and pin IDs. bind checks the
 * four children in that order and reports the first ID it cannot find: if both the mute and pin
 * views are missing, the error names only the mute view. The swipe layout is the root itself
 * rather than a child, so it needs no lookup.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.conversation.IMHolderConversationView;
import com.im.sdk.view.message.swipemenu.IMSwipeMenuLayout;

public final class ItemImHolderConversationBinding implements ViewBinding {
  @NonNull
  private final IMSwipeMenuLayout rootView;

  @NonNull
  public final IMHolderConversationView itemConversation;

  @NonNull
  public final AppCompatTextView itemConversationDeleteBtn;

  @NonNull
  public final AppCompatTextView itemConversationMuteBtn;

  @NonNull
  public final AppCompatTextView itemConversationPinBtn;

  /**
   * Holds the same object that getRoot() returns.
   */
  @NonNull
  public final IMSwipeMenuLayout itemConversationSwipeView;

  private ItemImHolderConversationBinding(@NonNull IMSwipeMenuLayout rootView,
      @NonNull IMHolderConversationView itemConversation,
      @NonNull AppCompatTextView itemConversationDeleteBtn,
      @NonNull AppCompatTextView itemConversationMuteBtn,
      @NonNull AppCompatTextView itemConversationPinBtn,
      @NonNull IMSwipeMenuLayout itemConversationSwipeView) {
    this.rootView = rootView;
    this.itemConversation = itemConversation;
    this.itemConversationDeleteBtn = itemConversationDeleteBtn;
    this.itemConversationMuteBtn = itemConversationMuteBtn;
    this.itemConversationPinBtn = itemConversationPinBtn;
    this.itemConversationSwipeView = itemConversationSwipeView;
  }

  @Override
  @NonNull
  public IMSwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImHolderConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImHolderConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params on the
    // root; addView below then attaches it, and throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.item_im_holder_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImHolderConversationBinding bind(@NonNull View rootView) {
    // Breaks out to the error below when a required child view is missing.
    int id;
    missingId: {
      id = R.id.itemConversation;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so an ID placed on the root would not pass this check.
      IMHolderConversationView itemConversation = ViewBindings.findChildViewById(rootView, id);
      if (itemConversation == null) {
        break missingId;
      }

      id = R.id.itemConversationDeleteBtn;
      AppCompatTextView itemConversationDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationDeleteBtn == null) {
        break missingId;
      }

      id = R.id.itemConversationMuteBtn;
      AppCompatTextView itemConversationMuteBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationMuteBtn == null) {
        break missingId;
      }

      id = R.id.itemConversationPinBtn;
      AppCompatTextView itemConversationPinBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationPinBtn == null) {
        break missingId;
      }

      // There is no lookup here: the root must itself be an IMSwipeMenuLayout, and a root of any
      // other type makes this cast throw ClassCastException instead of the missing-view error.
      IMSwipeMenuLayout itemConversationSwipeView = (IMSwipeMenuLayout) rootView;

      return new ItemImHolderConversationBinding((IMSwipeMenuLayout) rootView, itemConversation,
          itemConversationDeleteBtn, itemConversationMuteBtn, itemConversationPinBtn,
          itemConversationSwipeView);
    }
    // This is reached only through a break, with id still holding the ID that failed;
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
