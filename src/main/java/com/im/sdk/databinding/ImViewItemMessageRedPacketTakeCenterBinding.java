/*
 * Binds the three views of the im_view_item_message_red_packet_take_center layout to typed final
 * fields. inflate attaches the layout's views to the caller's parent and passes that parent to
 * bind. bind looks up the views in a fixed order and either returns a binding or throws, naming
 * the first missing id.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ImViewItemMessageRedPacketTakeCenterBinding implements ViewBinding {
  /**
   * The view bind searched. After inflate, this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivRedPacketTakeCenterTag;

  @NonNull
  public final AppCompatTextView tvRedPacketTakeCenter;

  @NonNull
  public final LinearLayout tvRedPacketTakeCenterBox;

  private ImViewItemMessageRedPacketTakeCenterBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivRedPacketTakeCenterTag,
      @NonNull AppCompatTextView tvRedPacketTakeCenter,
      @NonNull LinearLayout tvRedPacketTakeCenterBox) {
    this.rootView = rootView;
    this.ivRedPacketTakeCenterTag = ivRedPacketTakeCenterTag;
    this.tvRedPacketTakeCenter = tvRedPacketTakeCenter;
    this.tvRedPacketTakeCenterBox = tvRedPacketTakeCenterBox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewItemMessageRedPacketTakeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation alone would not stop a null parent, so this check fails fast with a
    // named exception.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views to parent instead of returning a separate root, so bind searches
    // parent next.
    inflater.inflate(R.layout.im_view_item_message_red_packet_take_center, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewItemMessageRedPacketTakeCenterBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the constructor and leads to the exception. The return runs only when all
    // three views exist.
    missingId: {
      id = R.id.ivRedPacketTakeCenterTag;
      AppCompatImageView ivRedPacketTakeCenterTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPacketTakeCenterTag == null) {
        break missingId;
      }

      id = R.id.tvRedPacketTakeCenter;
      AppCompatTextView tvRedPacketTakeCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvRedPacketTakeCenter == null) {
        break missingId;
      }

      id = R.id.tvRedPacketTakeCenterBox;
      // Assigned to LinearLayout, so a view of another type with this id throws
      // ClassCastException, not the missing-view error.
      LinearLayout tvRedPacketTakeCenterBox = ViewBindings.findChildViewById(rootView, id);
      if (tvRedPacketTakeCenterBox == null) {
        break missingId;
      }

      return new ImViewItemMessageRedPacketTakeCenterBinding(rootView, ivRedPacketTakeCenterTag,
          tvRedPacketTakeCenter, tvRedPacketTakeCenterBox);
    }
    // Example: if tvRedPacketTakeCenterBox is missing, the two views found earlier are dropped,
    // and id still holds R.id.tvRedPacketTakeCenterBox for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
