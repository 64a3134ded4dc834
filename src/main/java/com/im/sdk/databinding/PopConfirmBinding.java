/*
 * Binds the pop_confirm layout: a ShapeLinearLayout root holding a checkbox and title, cancel and
 * OK text views. inflate inflates the layout and passes its root to bind. bind looks up the four
 * child views, stops at the first one missing and reports its resource name in a
 * NullPointerException.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.shape.ShapeLinearLayout;
import com.im.sdk.R;

public final class PopConfirmBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbPopConfirmContent;

  /**
   * The same object as rootView, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final ShapeLinearLayout root;

  @NonNull
  public final AppCompatTextView tvPopConfirmCancel;

  @NonNull
  public final AppCompatTextView tvPopConfirmOk;

  @NonNull
  public final AppCompatTextView tvPopConfirmTitle;

  private PopConfirmBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull AppCompatCheckBox cbPopConfirmContent, @NonNull ShapeLinearLayout root,
      @NonNull AppCompatTextView tvPopConfirmCancel, @NonNull AppCompatTextView tvPopConfirmOk,
      @NonNull AppCompatTextView tvPopConfirmTitle) {
    this.rootView = rootView;
    this.cbPopConfirmContent = cbPopConfirmContent;
    this.root = root;
    this.tvPopConfirmCancel = tvPopConfirmCancel;
    this.tvPopConfirmOk = tvPopConfirmOk;
    this.tvPopConfirmTitle = tvPopConfirmTitle;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params can still come from parent; if attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.pop_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopConfirmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which ID is reported: if both tvPopConfirmOk and
      // tvPopConfirmTitle are absent, only tvPopConfirmOk's name appears in the message.
      id = R.id.cbPopConfirmContent;
      AppCompatCheckBox cbPopConfirmContent = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbPopConfirmContent == null) {
        break missingId;
      }

      // Taken by casting rather than by lookup, since findChildViewById searches only below the
      // root; a root that isn't a ShapeLinearLayout throws ClassCastException here.
      ShapeLinearLayout root = (ShapeLinearLayout) rootView;

      id = R.id.tvPopConfirmCancel;
      AppCompatTextView tvPopConfirmCancel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPopConfirmCancel == null) {
        break missingId;
      }

      id = R.id.tvPopConfirmOk;
      AppCompatTextView tvPopConfirmOk = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPopConfirmOk == null) {
        break missingId;
      }

      id = R.id.tvPopConfirmTitle;
      AppCompatTextView tvPopConfirmTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPopConfirmTitle == null) {
        break missingId;
      }

      return new PopConfirmBinding((ShapeLinearLayout) rootView, cbPopConfirmContent, root,
          tvPopConfirmCancel, tvPopConfirmOk, tvPopConfirmTitle);
    }
    // id still holds the ID of the failed lookup when control leaves the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
