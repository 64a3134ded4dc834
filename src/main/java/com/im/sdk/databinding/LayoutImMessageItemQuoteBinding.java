/*
 * Wraps the quote layout, a vertical-style container holding a quoted message's sender name and
 * content text, so callers can reach its views through typed fields. Callers use one of the
 * inflate methods or call bind on an existing view. Each path ends in bind, which looks up each
 * required child by id and builds the holder through the private constructor. The root must be a
 * LinearLayoutCompat. If either text view is missing, bind throws a NullPointerException naming
 * the absent id.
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

public final class LayoutImMessageItemQuoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This field holds the same object as rootView, because the layout's root is itself the quote
   * container.
   */
  @NonNull
  public final LinearLayoutCompat layoutQuoteMessage;

  @NonNull
  public final AppCompatTextView tvQuoteMessageContent;

  @NonNull
  public final AppCompatTextView tvQuoteMessageName;

  private LayoutImMessageItemQuoteBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layoutQuoteMessage,
      @NonNull AppCompatTextView tvQuoteMessageContent,
      @NonNull AppCompatTextView tvQuoteMessageName) {
    this.rootView = rootView;
    this.layoutQuoteMessage = layoutQuoteMessage;
    this.tvQuoteMessageContent = tvQuoteMessageContent;
    this.tvQuoteMessageName = tvQuoteMessageName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImMessageItemQuoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no LayoutParams from a container. The caller
    // must set them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImMessageItemQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it can build LayoutParams for the root without attaching
    // it. Attachment happens below, so bind always receives the inflated root and never the
    // parent.
    View root = inflater.inflate(R.layout.layout_im_message_item_quote, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImMessageItemQuoteBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the inflated or supplied root is not a LinearLayoutCompat.
    LinearLayoutCompat layoutQuoteMessage = (LinearLayoutCompat) rootView;

    int id;
    // A break jumps past the return with id still set to the failed lookup, so the error names the
    // first missing view. For example, if the content view is found but the name view is not, id
    // is R.id.tvQuoteMessageName.
    missingId: {
      id = R.id.tvQuoteMessageContent;
      AppCompatTextView tvQuoteMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteMessageContent == null) {
        break missingId;
      }

      id = R.id.tvQuoteMessageName;
      AppCompatTextView tvQuoteMessageName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteMessageName == null) {
        break missingId;
      }

      return new LayoutImMessageItemQuoteBinding((LinearLayoutCompat) rootView, layoutQuoteMessage,
          tvQuoteMessageContent, tvQuoteMessageName);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
