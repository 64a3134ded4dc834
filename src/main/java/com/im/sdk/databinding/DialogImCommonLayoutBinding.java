/*
 * Wraps the inflated dialog_im_common_layout tree in an object with direct fields for its root and
 * its three text views. Both inflate overloads end in bind, which finds each child by resource id
 * and builds the instance through the private constructor. If a child is missing, bind throws a
 * NullPointerException that names the absent id. The root is stored twice: privately as rootView,
 * which getRoot returns, and publicly as boxPlane.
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

public final class DialogImCommonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final AppCompatTextView cancelBtn;

  @NonNull
  public final AppCompatTextView confirmBtn;

  @NonNull
  public final AppCompatTextView contentTitleView;

  private DialogImCommonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boxPlane, @NonNull AppCompatTextView cancelBtn,
      @NonNull AppCompatTextView confirmBtn, @NonNull AppCompatTextView contentTitleView) {
    this.rootView = rootView;
    this.boxPlane = boxPlane;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.contentTitleView = contentTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImCommonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImCommonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view while still letting parent supply
    // layout params. The addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_im_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImCommonLayoutBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException instead of a missing-id error.
    ConstraintLayout boxPlane = (ConstraintLayout) rootView;

    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view not found. For
    // example, if cancelBtn resolves but confirmBtn does not, the message names the confirmBtn
    // resource.
    missingId: {
      id = R.id.cancelBtn;
      AppCompatTextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      AppCompatTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentTitleView;
      AppCompatTextView contentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleView == null) {
        break missingId;
      }

      return new DialogImCommonLayoutBinding((ConstraintLayout) rootView, boxPlane, cancelBtn,
          confirmBtn, contentTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
