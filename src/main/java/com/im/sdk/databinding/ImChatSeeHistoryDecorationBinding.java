/*
 * Binds the im_chat_see_history_decoration layout, whose FrameLayout root holds a single text view
 * for a message name. Both inflate overloads pass the new root to bind, which resolves that text
 * view by id and throws if it is absent.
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

public final class ImChatSeeHistoryDecorationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvMessageNameView;

  private ImChatSeeHistoryDecorationBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvMessageNameView) {
    this.rootView = rootView;
    this.tvMessageNameView = tvMessageNameView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatSeeHistoryDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatSeeHistoryDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the parent only supplies layout params; the manual addView below
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.im_chat_see_history_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatSeeHistoryDecorationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup the id is always tvMessageNameView when the block breaks, so that is the
      // only id the error can report.
      id = R.id.tvMessageNameView;
      AppCompatTextView tvMessageNameView = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageNameView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ImChatSeeHistoryDecorationBinding((FrameLayout) rootView, tvMessageNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
