/*
 * Gives typed access to the text and logo views of the SDK init-forbid layout, whose root is a
 * LinearLayoutCompat. inflate builds the tree from the layout resource and passes its root to
 * bind. bind finds both children by id and throws a NullPointerException naming the first one that
 * is missing.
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

public final class LayoutImSdkInitForbidBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvInitSdkText;

  @NonNull
  public final AppCompatImageView viewInitSdkLogo;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private LayoutImSdkInitForbidBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvInitSdkText, @NonNull AppCompatImageView viewInitSdkLogo) {
    this.rootView = rootView;
    this.tvInitSdkText = tvInitSdkText;
    this.viewInitSdkLogo = viewInitSdkLogo;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImSdkInitForbidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSdkInitForbidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and the parent only shapes
    // its layout params. Attaching happens only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_im_sdk_init_forbid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImSdkInitForbidBinding bind(@NonNull View rootView) {
    // Records the id being searched, so the error path can report which view was missing.
    int id;
    missingId: {
      id = R.id.tvInitSdkText;
      AppCompatTextView tvInitSdkText = ViewBindings.findChildViewById(rootView, id);
      if (tvInitSdkText == null) {
        break missingId;
      }

      id = R.id.viewInitSdkLogo;
      AppCompatImageView viewInitSdkLogo = ViewBindings.findChildViewById(rootView, id);
      if (viewInitSdkLogo == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a LinearLayoutCompat.
      return new LayoutImSdkInitForbidBinding((LinearLayoutCompat) rootView, tvInitSdkText,
          viewInitSdkLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a root that has tvInitSdkText but lacks viewInitSdkLogo ends here, with
    // viewInitSdkLogo's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
