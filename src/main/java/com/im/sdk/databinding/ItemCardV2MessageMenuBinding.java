/*
 * Binds a menu item layout with a LinearLayoutCompat root and a single title text view. It follows
 * the detached pattern: inflate without attaching, add to the parent on request, then bind, which
 * needs only the one child id.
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

public final class ItemCardV2MessageMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvCardMessageV2MenuTitle;

  private ItemCardV2MessageMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvCardMessageV2MenuTitle) {
    this.rootView = rootView;
    this.tvCardMessageV2MenuTitle = tvCardMessageV2MenuTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardV2MessageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardV2MessageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call, so a null parent is acceptable whenever
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_card_v2_message_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardV2MessageMenuBinding bind(@NonNull View rootView) {
    // With one required child, the check is written inline. If the title is absent, the
    // NullPointerException names its resource id. Otherwise the root is cast to
    // LinearLayoutCompat, which throws ClassCastException for any other root type.
    int id = R.id.tvCardMessageV2MenuTitle;
    AppCompatTextView tvCardMessageV2MenuTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvCardMessageV2MenuTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemCardV2MessageMenuBinding((LinearLayoutCompat) rootView, tvCardMessageV2MenuTitle
    );
  }
}
