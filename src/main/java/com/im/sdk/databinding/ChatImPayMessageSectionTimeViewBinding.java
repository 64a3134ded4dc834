/*
 * Binds the chat_im_pay_message_section_time_view layout: a FrameLayout root holding one text
 * view. inflate builds the tree and hands its root to bind. bind finds tvMessageSectionTime by id
 * and throws, naming the id's resource, if that view is absent. bind also works on a root inflated
 * elsewhere.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ChatImPayMessageSectionTimeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvMessageSectionTime;

  private ChatImPayMessageSectionTimeViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvMessageSectionTime) {
    this.rootView = rootView;
    this.tvMessageSectionTime = tvMessageSectionTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImPayMessageSectionTimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImPayMessageSectionTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. The parent is only used for layout
    // params, and it is attached separately below when requested.
    View root = inflater.inflate(R.layout.chat_im_pay_message_section_time_view, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImPayMessageSectionTimeViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    // With a single lookup the block has two exits: the return inside it, or the break that falls
    // through to the error below.
    missingId: {
      id = R.id.tvMessageSectionTime;
      AppCompatTextView tvMessageSectionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageSectionTime == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a root that is not a FrameLayout fails
      // with ClassCastException rather than the missing-id error.
      return new ChatImPayMessageSectionTimeViewBinding((FrameLayout) rootView, tvMessageSectionTime);
    }
    // Produces the package:type/name form of the id for the message; it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
