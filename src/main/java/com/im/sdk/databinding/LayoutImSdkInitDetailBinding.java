/*
 * Holds typed references to the views of the SDK init-detail layout, so callers reach them without
 * repeated lookups. An instance comes from inflate, which builds the view tree from the layout
 * resource and hands its root to bind, or from bind called directly on a view that is already
 * inflated. bind looks up each required child by id in a fixed order. It throws a
 * NullPointerException naming the first id it cannot find. After construction the instance only
 * hands out the stored views, and the root field and getRoot return the same ConstraintLayout.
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

import com.allen.library.shape.ShapeTextView;
import com.im.sdk.R;
import com.im.sdk.view.base.IMLoadingView;

public final class LayoutImSdkInitDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View contentCover;

  @NonNull
  public final ConstraintLayout contentTipsLayout;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeTextView tvInitSdkRetry;

  @NonNull
  public final AppCompatTextView tvInitSdkText;

  @NonNull
  public final IMLoadingView viewInitSdkLoading;

  @NonNull
  public final AppCompatImageView viewInitSdkLogo;

  /**
   * Private, so every instance comes through bind, which has already checked that each view
   * exists.
   */
  private LayoutImSdkInitDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View contentCover, @NonNull ConstraintLayout contentTipsLayout,
      @NonNull ConstraintLayout root, @NonNull ShapeTextView tvInitSdkRetry,
      @NonNull AppCompatTextView tvInitSdkText, @NonNull IMLoadingView viewInitSdkLoading,
      @NonNull AppCompatImageView viewInitSdkLogo) {
    this.rootView = rootView;
    this.contentCover = contentCover;
    this.contentTipsLayout = contentTipsLayout;
    this.root = root;
    this.tvInitSdkRetry = tvInitSdkRetry;
    this.tvInitSdkText = tvInitSdkText;
    this.viewInitSdkLoading = viewInitSdkLoading;
    this.viewInitSdkLogo = viewInitSdkLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImSdkInitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSdkInitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while the
    // parent can still supply layout params. Attachment is done by hand below, so bind always
    // receives that root.
    View root = inflater.inflate(R.layout.layout_im_sdk_init_detail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImSdkInitDetailBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Any failed lookup breaks out of this block to the error path; a binding is returned only if
    // every lookup succeeds.
    missingId: {
      id = R.id.contentCover;
      View contentCover = ViewBindings.findChildViewById(rootView, id);
      if (contentCover == null) {
        break missingId;
      }

      id = R.id.contentTipsLayout;
      ConstraintLayout contentTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTipsLayout == null) {
        break missingId;
      }

      // The layout root is itself the ConstraintLayout exposed as root, so it is cast rather than
      // searched for. A root of another type throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvInitSdkRetry;
      ShapeTextView tvInitSdkRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvInitSdkRetry == null) {
        break missingId;
      }

      id = R.id.tvInitSdkText;
      AppCompatTextView tvInitSdkText = ViewBindings.findChildViewById(rootView, id);
      if (tvInitSdkText == null) {
        break missingId;
      }

      id = R.id.viewInitSdkLoading;
      IMLoadingView viewInitSdkLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewInitSdkLoading == null) {
        break missingId;
      }

      id = R.id.viewInitSdkLogo;
      AppCompatImageView viewInitSdkLogo = ViewBindings.findChildViewById(rootView, id);
      if (viewInitSdkLogo == null) {
        break missingId;
      }

      return new LayoutImSdkInitDetailBinding((ConstraintLayout) rootView, contentCover,
          contentTipsLayout, root, tvInitSdkRetry, tvInitSdkText, viewInitSdkLoading,
          viewInitSdkLogo);
    }
    // getResourceName turns the int id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if contentTipsLayout is absent, id still equals R.id.contentTipsLayout and the
    // message names it, even if later views are also missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
