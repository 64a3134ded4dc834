/*
 * Wraps a layout whose single view is the root itself, used as a translation divider line. The
 * inflate overloads load the layout and hand its root to bind. bind rejects null and stores the
 * root in both rootView and translateLine, so the two fields always reference one View.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;

public final class LayoutImMessageTextItemTranslateLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Identical to rootView, because the layout has no children to bind.
   */
  @NonNull
  public final View translateLine;

  private LayoutImMessageTextItemTranslateLineBinding(@NonNull View rootView,
      @NonNull View translateLine) {
    this.rootView = rootView;
    this.translateLine = translateLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateLineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateLineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attachment, if asked for, follows explicitly and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_im_message_text_item_translate_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateLineBinding bind(@NonNull View rootView) {
    // This is the only check bind performs. No cast or child lookup can fail, so any non-null view
    // is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    View translateLine = rootView;

    return new LayoutImMessageTextItemTranslateLineBinding(rootView, translateLine);
  }
}
