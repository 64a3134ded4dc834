/*
 * Binds the dialog_im_list_empty layout, whose root is a LinearLayoutCompat, and gives direct
 * references to the image view and text view inside it. The inflate overloads produce an
 * unattached view, add it to parent if asked, and hand it to bind, which must find both children
 * before it constructs the binding. The root has no separate public field here and is reached only
 * through getRoot.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class DialogImListEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivEmptyThumb;

  @NonNull
  public final AppCompatTextView tvListEmptyText;

  private DialogImListEmptyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivEmptyThumb, @NonNull AppCompatTextView tvListEmptyText) {
    this.rootView = rootView;
    this.ivEmptyThumb = ivEmptyThumb;
    this.tvListEmptyText = tvListEmptyText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. addView below attaches instead, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_im_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImListEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivEmptyThumb is tried first, so when both children are missing the exception names the
      // ivEmptyThumb resource.
      id = R.id.ivEmptyThumb;
      AppCompatImageView ivEmptyThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyThumb == null) {
        break missingId;
      }

      id = R.id.tvListEmptyText;
      AppCompatTextView tvListEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvListEmptyText == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed. A root of another type therefore
      // raises ClassCastException at this point.
      return new DialogImListEmptyBinding((LinearLayoutCompat) rootView, ivEmptyThumb,
          tvListEmptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
