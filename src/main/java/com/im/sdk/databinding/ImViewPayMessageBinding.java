/*
 * Wraps the pay-message layout, whose root must be a ConstraintLayout, and holds six text views
 * found beneath it. Both inflate overloads inflate the layout detached from any parent, add it to
 * the parent if asked, and hand the new root to bind. bind looks up the six ids in a fixed order.
 * It either builds the binding or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ImViewPayMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvPayMessageAmount;

  @NonNull
  public final AppCompatTextView tvPayMessageFromOrToContent;

  @NonNull
  public final AppCompatTextView tvPayMessageFromOrToTitle;

  @NonNull
  public final AppCompatTextView tvPayMessageTimeContent;

  @NonNull
  public final AppCompatTextView tvPayMessageTimeTitle;

  @NonNull
  public final AppCompatTextView tvPayMessageTitle;

  private ImViewPayMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvPayMessageAmount,
      @NonNull AppCompatTextView tvPayMessageFromOrToContent,
      @NonNull AppCompatTextView tvPayMessageFromOrToTitle,
      @NonNull AppCompatTextView tvPayMessageTimeContent,
      @NonNull AppCompatTextView tvPayMessageTimeTitle,
      @NonNull AppCompatTextView tvPayMessageTitle) {
    this.rootView = rootView;
    this.tvPayMessageAmount = tvPayMessageAmount;
    this.tvPayMessageFromOrToContent = tvPayMessageFromOrToContent;
    this.tvPayMessageFromOrToTitle = tvPayMessageFromOrToTitle;
    this.tvPayMessageTimeContent = tvPayMessageTimeContent;
    this.tvPayMessageTimeTitle = tvPayMessageTimeTitle;
    this.tvPayMessageTitle = tvPayMessageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewPayMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is left unattached and its root layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewPayMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching while parent still supplies layout params.
    // Attachment happens afterwards only when attachToParent is set, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.im_view_pay_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewPayMessageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first failure. For example, if the amount
    // view is present but tvPayMessageFromOrToContent is absent, id still holds that second id
    // when the block breaks, and the message ends with its resource name.
    missingId: {
      id = R.id.tvPayMessageAmount;
      AppCompatTextView tvPayMessageAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMessageAmount == null) {
        break missingId;
      }

      id = R.id.tvPayMessageFromOrToContent;
      AppCompatTextView tvPayMessageFromOrToContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMessageFromOrToContent == null) {
        break missingId;
      }

      id = R.id.tvPayMessageFromOrToTitle;
      AppCompatTextView tvPayMessageFromOrToTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMessageFromOrToTitle == null) {
        break missingId;
      }

      id = R.id.tvPayMessageTimeContent;
      AppCompatTextView tvPayMessageTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMessageTimeContent == null) {
        break missingId;
      }

      id = R.id.tvPayMessageTimeTitle;
      AppCompatTextView tvPayMessageTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMessageTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvPayMessageTitle;
      AppCompatTextView tvPayMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMessageTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a
      // ConstraintLayout.
      return new ImViewPayMessageBinding((ConstraintLayout) rootView, tvPayMessageAmount,
          tvPayMessageFromOrToContent, tvPayMessageFromOrToTitle, tvPayMessageTimeContent,
          tvPayMessageTimeTitle, tvPayMessageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
