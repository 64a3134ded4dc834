/*
 * Holds typed references for the list error layout, with a thumbnail, an error message and an
 * action text. inflate loads R.layout.layout_im_list_error and passes the root to bind. bind
 * locates the three children in order and throws as soon as one is absent. getRoot() returns the
 * ConstraintLayout that callers add to a screen.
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

public final class LayoutImListErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivListErrorThumb;

  @NonNull
  public final AppCompatTextView tvListErrorText;

  @NonNull
  public final AppCompatTextView tvListErrorTextAction;

  private LayoutImListErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivListErrorThumb, @NonNull AppCompatTextView tvListErrorText,
      @NonNull AppCompatTextView tvListErrorTextAction) {
    this.rootView = rootView;
    this.ivListErrorThumb = ivListErrorThumb;
    this.tvListErrorText = tvListErrorText;
    this.tvListErrorTextAction = tvListErrorTextAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImListErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImListErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached solely by the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_im_list_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImListErrorBinding bind(@NonNull View rootView) {
    int id = R.id.ivListErrorThumb;
    // id always holds the ID currently being searched for. Breaking from this block after a failed
    // lookup carries that ID to the exception.
    missingId: {
      @Nullable
      AppCompatImageView ivListErrorThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivListErrorThumb == null) {
        break missingId;
      }

      id = R.id.tvListErrorText;
      @Nullable
      AppCompatTextView tvListErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tvListErrorText == null) {
        break missingId;
      }

      id = R.id.tvListErrorTextAction;
      @Nullable
      AppCompatTextView tvListErrorTextAction = ViewBindings.findChildViewById(rootView, id);
      if (tvListErrorTextAction == null) {
        break missingId;
      }

      // Reached only when all three children exist. The root cast throws ClassCastException for a
      // non-ConstraintLayout root.
      return new LayoutImListErrorBinding((ConstraintLayout) rootView, ivListErrorThumb,
          tvListErrorText, tvListErrorTextAction);
    }
    // For example, a layout lacking tvListErrorTextAction ends here, and the message ends with
    // that ID's resource name.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
