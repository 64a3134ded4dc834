/*
 * Binds the pay-message item layout, a FrameLayout holding one IMPayMessageView, so callers reach
 * that view through imPayView. inflate builds the layout and passes its root to bind. bind looks
 * the child up by id and throws a NullPointerException naming the id when it is absent, so a
 * returned binding never holds a null view.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMPayMessageView;

public final class ChatImCenterMessagePayItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IMPayMessageView imPayView;

  private ChatImCenterMessagePayItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull IMPayMessageView imPayView) {
    this.rootView = rootView;
    this.imPayView = imPayView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImCenterMessagePayItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImCenterMessagePayItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters. The view is added below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_im_center_message_pay_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImCenterMessagePayItemViewBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labeled block so the message after it can name the lookup that
    // failed.
    missingId: {
      id = R.id.imPayView;
      IMPayMessageView imPayView = ViewBindings.findChildViewById(rootView, id);
      if (imPayView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new ChatImCenterMessagePayItemViewBinding((FrameLayout) rootView, imPayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
