/*
 * Binds the SDK init-loading layout, a LinearLayoutCompat holding a text view and an
 * IMLoadingView, to typed fields. inflate builds the tree from the layout resource and passes the
 * root to bind. bind looks up the text view first, then the loading view, and fails with a
 * NullPointerException naming the first id it cannot find.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.base.IMLoadingView;

public final class LayoutImSdkInitLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvInitSdkText;

  @NonNull
  public final IMLoadingView viewInitSdkLoading;

  /**
   * Private, so every instance has passed the lookups in bind.
   */
  private LayoutImSdkInitLoadingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvInitSdkText, @NonNull IMLoadingView viewInitSdkLoading) {
    this.rootView = rootView;
    this.tvInitSdkText = tvInitSdkText;
    this.viewInitSdkLoading = viewInitSdkLoading;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImSdkInitLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImSdkInitLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root instead of the parent. The parent is
    // attached manually afterwards and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_im_sdk_init_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImSdkInitLoadingBinding bind(@NonNull View rootView) {
    // Last id tried; after a break it identifies the missing view.
    int id;
    missingId: {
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

      // The root is cast, not looked up, so a root that is not a LinearLayoutCompat throws
      // ClassCastException.
      return new LayoutImSdkInitLoadingBinding((LinearLayoutCompat) rootView, tvInitSdkText,
          viewInitSdkLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the layout lacks viewInitSdkLoading, the message carries that id's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
