/*
 * Wraps the empty-list layout, which holds a Lottie animation, a thumbnail and a text view. Either
 * inflate method builds the tree from R.layout.layout_im_list_empty_new and hands the root to
 * bind. bind resolves the three children in a fixed order and fails fast on the first absent one.
 * The resulting object only holds references; it keeps no other state.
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

public final class LayoutImListEmptyNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMEmptyLottieAnimationView emptyLottieImage;

  @NonNull
  public final AppCompatImageView ivEmptyThumb;

  @NonNull
  public final AppCompatTextView tvListEmptyText;

  private LayoutImListEmptyNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMEmptyLottieAnimationView emptyLottieImage,
      @NonNull AppCompatImageView ivEmptyThumb, @NonNull AppCompatTextView tvListEmptyText) {
    this.rootView = rootView;
    this.emptyLottieImage = emptyLottieImage;
    this.ivEmptyThumb = ivEmptyThumb;
    this.tvListEmptyText = tvListEmptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImListEmptyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImListEmptyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false makes the root take the parent's layout
    // params. Attaching happens after that, only when the caller asks for it.
    View root = inflater.inflate(R.layout.layout_im_list_empty_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImListEmptyNewBinding bind(@NonNull View rootView) {
    int id = R.id.emptyLottieImage;
    // The labeled block works as a single exit for every failed lookup. Because id was updated
    // before each search, it always names the view that caused the exit.
    missingId: {
      @Nullable
      IMEmptyLottieAnimationView emptyLottieImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyLottieImage == null) {
        break missingId;
      }

      id = R.id.ivEmptyThumb;
      @Nullable
      AppCompatImageView ivEmptyThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyThumb == null) {
        break missingId;
      }

      id = R.id.tvListEmptyText;
      @Nullable
      AppCompatTextView tvListEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvListEmptyText == null) {
        break missingId;
      }

      // This point is reached only when all three lookups found views. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException.
      return new LayoutImListEmptyNewBinding((ConstraintLayout) rootView, emptyLottieImage,
          ivEmptyThumb, tvListEmptyText);
    }
    // Reports the missing child by resource name, for example the name of R.id.ivEmptyThumb when
    // that image view is absent.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
