/*
 * Binds the view_im_conversation_empty layout: a ConstraintLayout root with a Lottie animation
 * view, an image and a title text. inflate inflates the layout and passes the root to bind, which
 * looks up the three children in order and returns a binding only when all of them are found.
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
import com.im.sdk.view.widget.IMEmptyLottieAnimationView;

public final class ViewImConversationEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMEmptyLottieAnimationView emptyLottieImage;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final AppCompatTextView tvEmptyTitle;

  private ViewImConversationEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMEmptyLottieAnimationView emptyLottieImage,
      @NonNull AppCompatImageView ivEmpty, @NonNull AppCompatTextView tvEmptyTitle) {
    this.rootView = rootView;
    this.emptyLottieImage = emptyLottieImage;
    this.ivEmpty = ivEmpty;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImConversationEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImConversationEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the next step; if attachToParent is true and parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_im_conversation_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImConversationEmptyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so leaving this block by break keeps the failed ID; if ivEmpty
    // and tvEmptyTitle are both missing, only ivEmpty is reported.
    missingId: {
      id = R.id.emptyLottieImage;
      IMEmptyLottieAnimationView emptyLottieImage = (IMEmptyLottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (emptyLottieImage == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      AppCompatImageView ivEmpty = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      AppCompatTextView tvEmptyTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children were found.
      return new ViewImConversationEmptyBinding((ConstraintLayout) rootView, emptyLottieImage,
          ivEmpty, tvEmptyTitle);
    }
    // The exception carries the resource name, not the number, of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
