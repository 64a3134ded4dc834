/*
 * Binds the translation-description row: a LinearLayoutCompat root containing a loading indicator
 * and a text view. This lets callers show progress while a translation is pending and the text
 * once it arrives. Inflation always goes through bind, which resolves the loading view first and
 * then the text view, stopping at the first missing one. The row container field aliases the root.
 * A missing child causes a NullPointerException whose message gives the absent id's resource name.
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

public final class LayoutImMessageTextItemTranslateDespBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final IMLoadingView imTranslateLoading;

  @NonNull
  public final AppCompatTextView translateDes;

  /**
   * The same view as rootView, exposed under a name that describes the row.
   */
  @NonNull
  public final LinearLayoutCompat translateDesLayout;

  private LayoutImMessageTextItemTranslateDespBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull IMLoadingView imTranslateLoading, @NonNull AppCompatTextView translateDes,
      @NonNull LinearLayoutCompat translateDesLayout) {
    this.rootView = rootView;
    this.imTranslateLoading = imTranslateLoading;
    this.translateDes = translateDes;
    this.translateDesLayout = translateDesLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateDespBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateDespBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes LayoutParams only. Adding the view is done below when requested.
    View root = inflater.inflate(R.layout.layout_im_message_text_item_translate_desp, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateDespBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: loading view, then text view. If the loading view is missing, the text
    // view is never searched, and the error reports R.id.imTranslateLoading.
    missingId: {
      id = R.id.imTranslateLoading;
      IMLoadingView imTranslateLoading = ViewBindings.findChildViewById(rootView, id);
      if (imTranslateLoading == null) {
        break missingId;
      }

      id = R.id.translateDes;
      AppCompatTextView translateDes = ViewBindings.findChildViewById(rootView, id);
      if (translateDes == null) {
        break missingId;
      }

      // Casting after both lookups means a wrong root type shows up as ClassCastException only
      // when both children were found.
      LinearLayoutCompat translateDesLayout = (LinearLayoutCompat) rootView;

      return new LayoutImMessageTextItemTranslateDespBinding((LinearLayoutCompat) rootView,
          imTranslateLoading, translateDes, translateDesLayout);
    }
    // id still holds the lookup that failed, so this resolves to that child's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
