/*
 * Binds the text decoration item layout, a ConstraintLayout with a text view and two line views.
 * inflate creates it from item_view_im_text_decoration and bind finds the three children by ID.
 * bind throws a NullPointerException naming the first one absent, checked in the order bottom
 * line, text, top line. The public root field and getRoot return the same ConstraintLayout.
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

public final class ItemViewImTextDecorationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final AppCompatTextView decorationText;

  /**
   * The root view again under another name; bind sets it from the same cast as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View topLineView;

  private ItemViewImTextDecorationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineView, @NonNull AppCompatTextView decorationText,
      @NonNull ConstraintLayout root, @NonNull View topLineView) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.decorationText = decorationText;
    this.root = root;
    this.topLineView = topLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewImTextDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewImTextDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching is done afterwards with
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_view_im_text_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewImTextDecorationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.decorationText;
      AppCompatTextView decorationText = ViewBindings.findChildViewById(rootView, id);
      if (decorationText == null) {
        break missingId;
      }

      // Taken by cast between two lookups. id still holds R.id.decorationText here, but it is
      // overwritten before the next check, so a later error still names the right view.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.topLineView;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      return new ItemViewImTextDecorationBinding((ConstraintLayout) rootView, bottomLineView,
          decorationText, root, topLineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
