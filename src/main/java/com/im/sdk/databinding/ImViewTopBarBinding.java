/*
 * Binds the top bar layout, whose root ConstraintLayout also serves as the topBar field, together
 * with two image buttons and three text views beneath it. Inflation creates the view detached,
 * adds it to the parent if asked, then passes it to bind. bind checks each required child in order
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.im.sdk.R;

public final class ImViewTopBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnTopBarLeftClose;

  @NonNull
  public final AppCompatImageButton btnTopBarRight;

  /**
   * Same object as rootView, so topBar and getRoot return one instance.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final MaterialTextView tvTopBarLeft;

  @NonNull
  public final AppCompatTextView tvTopBarRight;

  @NonNull
  public final MaterialTextView tvTopBarTitle;

  private ImViewTopBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnTopBarLeftClose,
      @NonNull AppCompatImageButton btnTopBarRight, @NonNull ConstraintLayout topBar,
      @NonNull MaterialTextView tvTopBarLeft, @NonNull AppCompatTextView tvTopBarRight,
      @NonNull MaterialTextView tvTopBarTitle) {
    this.rootView = rootView;
    this.btnTopBarLeftClose = btnTopBarLeftClose;
    this.btnTopBarRight = btnTopBarRight;
    this.topBar = topBar;
    this.tvTopBarLeft = tvTopBarLeft;
    this.tvTopBarRight = tvTopBarRight;
    this.tvTopBarTitle = tvTopBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImViewTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not allowed to attach, so the addView below alone decides attachment. Here
    // parent only lends layout params and may be null unless attachToParent is true.
    View root = inflater.inflate(R.layout.im_view_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImViewTopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnTopBarLeftClose;
      AppCompatImageButton btnTopBarLeftClose = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBarLeftClose == null) {
        break missingId;
      }

      id = R.id.btnTopBarRight;
      AppCompatImageButton btnTopBarRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBarRight == null) {
        break missingId;
      }

      // The root is taken by cast instead of a child lookup, because findChildViewById searches
      // only beneath rootView and would not match the root's own id. No id is recorded for this
      // step, so a wrong root type fails with ClassCastException rather than the missing-view
      // message.
      ConstraintLayout topBar = (ConstraintLayout) rootView;

      id = R.id.tvTopBarLeft;
      MaterialTextView tvTopBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBarLeft == null) {
        break missingId;
      }

      id = R.id.tvTopBarRight;
      AppCompatTextView tvTopBarRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBarRight == null) {
        break missingId;
      }

      id = R.id.tvTopBarTitle;
      MaterialTextView tvTopBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBarTitle == null) {
        break missingId;
      }

      return new ImViewTopBarBinding((ConstraintLayout) rootView, btnTopBarLeftClose,
          btnTopBarRight, topBar, tvTopBarLeft, tvTopBarRight, tvTopBarTitle);
    }
    // id still holds the value assigned just before the failed lookup, for example
    // R.id.tvTopBarLeft when that view is absent. getResourceName turns it into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
