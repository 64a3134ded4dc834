/*
 * Binds the views of the chat_im_message_moment_item_view layout to typed fields, so callers can
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate overloads, which both end in bind, or hand an already inflated root straight to bind.
 * bind looks up eleven descendant views by id in a fixed order and stops at the first one that is
 * absent. A returned binding therefore never holds a null field. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.image.IMImageView;
import com.im.sdk.view.message.widget.IMMessageSendingView;
import com.im.sdk.view.message.widget.IMMomentMessageMediaView;

public final class ChatImMessageMomentItemViewBinding implements ViewBinding {
  /**
   * Holds the same instance that was passed to bind, and getRoot returns it on every call so
   * callers can place it in a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descView;

  @NonNull
  public final AppCompatImageView descViewIcon;

  @NonNull
  public final IMImageView imgAvatar;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View layoutContent1;

  /**
   * Also a plain View, found by id like the others, so it must exist in the layout even though
   * nothing here uses its type.
   */
  @NonNull
  public final View maskAnimatedView;

  @NonNull
  public final LinearLayoutCompat messageLocationContentTv;

  @NonNull
  public final IMMomentMessageMediaView messageMomentMediaView;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvName;

  private ChatImMessageMomentItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descView, @NonNull AppCompatImageView descViewIcon,
      @NonNull IMImageView imgAvatar, @NonNull View layoutContent1, @NonNull View maskAnimatedView,
      @NonNull LinearLayoutCompat messageLocationContentTv,
      @NonNull IMMomentMessageMediaView messageMomentMediaView,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.descView = descView;
    this.descViewIcon = descViewIcon;
    this.imgAvatar = imgAvatar;
    this.layoutContent1 = layoutContent1;
    this.maskAnimatedView = maskAnimatedView;
    this.messageLocationContentTv = messageLocationContentTv;
    this.messageMomentMediaView = messageMomentMediaView;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root tag produce no LayoutParams and the
   * root is left unattached for the caller to add.
   */
  @NonNull
  public static ChatImMessageMomentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageMomentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The parent is then used only to build LayoutParams from
    // the root tag, and the addView below does the attaching. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.chat_im_message_moment_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a layout with a missing view throws after the root was
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ChatImMessageMomentItemViewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Any missing view breaks out of this block to the error path. The return inside is reached
    // only when all eleven lookups succeeded.
    missingId: {
      id = R.id.descView;
      AppCompatTextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.descViewIcon;
      AppCompatImageView descViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (descViewIcon == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      IMImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.layoutContent1;
      View layoutContent1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent1 == null) {
        break missingId;
      }

      id = R.id.maskAnimatedView;
      View maskAnimatedView = ViewBindings.findChildViewById(rootView, id);
      if (maskAnimatedView == null) {
        break missingId;
      }

      id = R.id.messageLocationContentTv;
      LinearLayoutCompat messageLocationContentTv = ViewBindings.findChildViewById(rootView, id);
      if (messageLocationContentTv == null) {
        break missingId;
      }

      id = R.id.messageMomentMediaView;
      IMMomentMessageMediaView messageMomentMediaView = ViewBindings.findChildViewById(rootView, id);
      if (messageMomentMediaView == null) {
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

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast assumes the inflated root tag is a ConstraintLayout. Any other root type fails
      // here with ClassCastException, not with the missing-view message.
      return new ChatImMessageMomentItemViewBinding((ConstraintLayout) rootView, descView,
          descViewIcon, imgAvatar, layoutContent1, maskAnimatedView, messageLocationContentTv,
          messageMomentMediaView, messageStatusImg, messageTimeTv, tvContent, tvName);
    }
    // Example: if descView and descViewIcon are found but imgAvatar is not, id holds
    // R.id.imgAvatar. The message then ends with that resource name in package:type/entry form,
    // and tvName and the rest are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
