/*
 * Gives typed access to the translation-content layout: a ConstraintLayout root holding one text
 * view for translated text. Both inflate overloads load the layout and pass the resulting root to
 * bind, which finds the text view by id, casts the root and constructs the holder. The
 * translateView field and getRoot return the same ConstraintLayout. A missing text view makes bind
 * throw a NullPointerException carrying the id's resource name.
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

public final class LayoutImMessageTextItemTranslateContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView translateContent;

  /**
   * Refers to the root itself, so hiding or showing it affects the whole inflated layout.
   */
  @NonNull
  public final ConstraintLayout translateView;

  private LayoutImMessageTextItemTranslateContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView translateContent,
      @NonNull ConstraintLayout translateView) {
    this.rootView = rootView;
    this.translateContent = translateContent;
    this.translateView = translateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attachment is handled separately so the returned
    // binding wraps the inflated root.
    View root = inflater.inflate(R.layout.layout_im_message_text_item_translate_content, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImMessageTextItemTranslateContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only this child is looked up. If it is absent, the break leaves id at this value for the
      // error message.
      id = R.id.translateContent;
      AppCompatTextView translateContent = ViewBindings.findChildViewById(rootView, id);
      if (translateContent == null) {
        break missingId;
      }

      // The cast runs only after the child lookup succeeds, so a non-ConstraintLayout root fails
      // with ClassCastException only when the text view exists.
      ConstraintLayout translateView = (ConstraintLayout) rootView;

      return new LayoutImMessageTextItemTranslateContentBinding((ConstraintLayout) rootView,
          translateContent, translateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
