/*
 * Binds a list-item layout whose root is a LinearLayoutCompat, which is also exposed as
 * layoutNotification, and which contains one required IMCustomMessageItemView. inflate() creates
 * the layout unattached and may then add it to parent. bind() finds the custom item view and casts
 * the root, and throws when the child is absent.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMCustomMessageItemView;

public final class ChatImCenterMessageCustomItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final IMCustomMessageItemView fragmentCustom;

  @NonNull
  public final LinearLayoutCompat layoutNotification;

  private ChatImCenterMessageCustomItemViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull IMCustomMessageItemView fragmentCustom,
      @NonNull LinearLayoutCompat layoutNotification) {
    this.rootView = rootView;
    this.fragmentCustom = fragmentCustom;
    this.layoutNotification = layoutNotification;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImCenterMessageCustomItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImCenterMessageCustomItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_im_center_message_custom_item_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImCenterMessageCustomItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup stores its ID first, so if it fails, the error message below can name it.
    missingId: {
      id = R.id.fragmentCustom;
      IMCustomMessageItemView fragmentCustom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCustom == null) {
        break missingId;
      }

      // layoutNotification is the root itself, not a looked-up child, so it and the root field
      // reference the same LinearLayoutCompat. A root of any other type throws ClassCastException.
      LinearLayoutCompat layoutNotification = (LinearLayoutCompat) rootView;

      return new ChatImCenterMessageCustomItemViewBinding((LinearLayoutCompat) rootView,
          fragmentCustom, layoutNotification);
    }
    // Turns the missing ID into its resource name so that the NullPointerException says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
