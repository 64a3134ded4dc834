/*
 * Binds the chat_im_message_virtual_currency_transfer layout to typed fields, so callers get its
 * views without repeated lookups. Both inflate methods build the view tree and then pass its root
 * to bind. bind can also be called directly on a root that was inflated elsewhere. bind looks up
 * seven child views by id in a fixed order and builds the binding only when every one is found.
 * The first absent id makes it throw, naming that id's resource. The layout root must be a
 * ConstraintLayout, because bind casts it and also exposes it as messageTransferView.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ChatImMessageVirtualCurrencyTransferBinding implements ViewBinding {
  /**
   * Holds the same object as messageTransferView; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descView;

  @NonNull
  public final AppCompatImageView ivVirtualCurrencyTransfer;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  /**
   * bind does not look this up by id: it is the root view itself, so it and getRoot return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout messageTransferView;

  @NonNull
  public final AppCompatTextView tvVirtualCurrencyTransferAmount;

  @NonNull
  public final View viewBottomPlane;

  @NonNull
  public final View yellowViewPlane;

  private ChatImMessageVirtualCurrencyTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descView, @NonNull AppCompatImageView ivVirtualCurrencyTransfer,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull ConstraintLayout messageTransferView,
      @NonNull AppCompatTextView tvVirtualCurrencyTransferAmount, @NonNull View viewBottomPlane,
      @NonNull View yellowViewPlane) {
    this.rootView = rootView;
    this.descView = descView;
    this.ivVirtualCurrencyTransfer = ivVirtualCurrencyTransfer;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.messageTransferView = messageTransferView;
    this.tvVirtualCurrencyTransferAmount = tvVirtualCurrencyTransferAmount;
    this.viewBottomPlane = viewBottomPlane;
    this.yellowViewPlane = yellowViewPlane;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageVirtualCurrencyTransferBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the inflater has no container for which to build
    // the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageVirtualCurrencyTransferBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards, so here the parent only shapes the
    // root's layout params. The returned view is therefore the layout root, not the parent.
    View root = inflater.inflate(R.layout.chat_im_message_virtual_currency_transfer, parent, false);
    // If attachToParent is true and parent is null, the addView call below throws
    // NullPointerException, so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageVirtualCurrencyTransferBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so after a break the id holds the view that was
    // not found. For example, if descView and ivVirtualCurrencyTransfer exist but messageStatusImg
    // does not, the third check breaks and the error names R.id.messageStatusImg.
    missingId: {
      id = R.id.descView;
      AppCompatTextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.ivVirtualCurrencyTransfer;
      AppCompatImageView ivVirtualCurrencyTransfer = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualCurrencyTransfer == null) {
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

      // No lookup happens here, so this step cannot fail on a missing id. It throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout messageTransferView = (ConstraintLayout) rootView;

      id = R.id.tvVirtualCurrencyTransferAmount;
      AppCompatTextView tvVirtualCurrencyTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtualCurrencyTransferAmount == null) {
        break missingId;
      }

      id = R.id.viewBottomPlane;
      View viewBottomPlane = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomPlane == null) {
        break missingId;
      }

      id = R.id.yellowViewPlane;
      View yellowViewPlane = ViewBindings.findChildViewById(rootView, id);
      if (yellowViewPlane == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the root is passed twice, once as the
      // private root and once as messageTransferView.
      return new ChatImMessageVirtualCurrencyTransferBinding((ConstraintLayout) rootView, descView,
          ivVirtualCurrencyTransfer, messageStatusImg, messageTimeTv, messageTransferView,
          tvVirtualCurrencyTransferAmount, viewBottomPlane, yellowViewPlane);
    }
    // Runs only after a break. getResourceName turns the int id into its full resource name for
    // the message, and it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks one of these ids therefore fails at bind time rather than later, when
    // the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
