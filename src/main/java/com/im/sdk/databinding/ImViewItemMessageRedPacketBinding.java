/*
 * Binds the views of the im_view_item_message_red_packet layout to typed final fields. inflate
 * attaches the layout's views to the caller's parent, then hands that parent to bind. bind looks
 * up eight views by id in a fixed order. It returns a binding only when all are found, and
 * otherwise throws with the resource name of the first id that failed. Fields are final and set
 * once by the private constructor.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ImViewItemMessageRedPacketBinding implements ViewBinding {
  /**
   * The view that was searched. For bindings built by inflate, this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivMessageRedPacketLogo;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final View redViewPlane;

  @NonNull
  public final AppCompatTextView tvMessageRedPacketBlessing;

  @NonNull
  public final AppCompatTextView tvMessageRedPacketStatus;

  @NonNull
  public final View viewBottomPlane;

  @NonNull
  public final View viewPlane;

  /**
   * Only bind calls this, and only after all eight lookups succeed, so every field is a found,
   * non-null view.
   */
  private ImViewItemMessageRedPacketBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivMessageRedPacketLogo,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull View redViewPlane, @NonNull AppCompatTextView tvMessageRedPacketBlessing,
      @NonNull AppCompatTextView tvMessageRedPacketStatus, @NonNull View viewBottomPlane,
      @NonNull View viewPlane) {
    this.rootView = rootView;
    this.ivMessageRedPacketLogo = ivMessageRedPacketLogo;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.redViewPlane = redViewPlane;
    this.tvMessageRedPacketBlessing = tvMessageRedPacketBlessing;
    this.tvMessageRedPacketStatus = tvMessageRedPacketStatus;
    this.viewBottomPlane = viewBottomPlane;
    this.viewPlane = viewPlane;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemMessageRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit because @NonNull is not enforced at runtime. It stops a null parent before the
    // inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent makes the inflated views parent's children, so parent is what bind must
    // receive.
    inflater.inflate(R.layout.im_view_item_message_red_packet, parent);
    // The binding's getRoot therefore returns the caller's parent. Lookups search every descendant
    // of parent, not just the views inflated here.
    return bind(parent);
  }

  @NonNull
  public static ImViewItemMessageRedPacketBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on an early exit it identifies the missing view for the error
    // message.
    int id;
    // The first failed lookup breaks out of this block and skips the remaining lookups and the
    // constructor.
    missingId: {
      id = R.id.ivMessageRedPacketLogo;
      AppCompatImageView ivMessageRedPacketLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageRedPacketLogo == null) {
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

      id = R.id.redViewPlane;
      // Typed as plain View, so whatever view carries this id is accepted without a cast.
      View redViewPlane = ViewBindings.findChildViewById(rootView, id);
      if (redViewPlane == null) {
        break missingId;
      }

      id = R.id.tvMessageRedPacketBlessing;
      AppCompatTextView tvMessageRedPacketBlessing = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageRedPacketBlessing == null) {
        break missingId;
      }

      id = R.id.tvMessageRedPacketStatus;
      AppCompatTextView tvMessageRedPacketStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageRedPacketStatus == null) {
        break missingId;
      }

      id = R.id.viewBottomPlane;
      View viewBottomPlane = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomPlane == null) {
        break missingId;
      }

      id = R.id.viewPlane;
      View viewPlane = ViewBindings.findChildViewById(rootView, id);
      if (viewPlane == null) {
        break missingId;
      }

      return new ImViewItemMessageRedPacketBinding(rootView, ivMessageRedPacketLogo,
          messageStatusImg, messageTimeTv, redViewPlane, tvMessageRedPacketBlessing,
          tvMessageRedPacketStatus, viewBottomPlane, viewPlane);
    }
    // Example: if viewPlane, the last lookup, is missing, seven found views are thrown away, and
    // id still equals R.id.viewPlane for getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
