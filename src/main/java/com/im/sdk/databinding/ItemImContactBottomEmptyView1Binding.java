/*
 * Binds an item with a LinearLayoutCompat root and one required child whose id is view. Inflation
 * creates it detached and adds it to the parent if asked. bind finds that child or throws a
 * NullPointerException naming the id.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ItemImContactBottomEmptyView1Binding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Declared as plain View, so any widget carrying the view id satisfies the lookup.
   */
  @NonNull
  public final View view;

  private ItemImContactBottomEmptyView1Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull View view) {
    this.rootView = rootView;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImContactBottomEmptyView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImContactBottomEmptyView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_im_contact_bottom_empty_view_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImContactBottomEmptyView1Binding bind(@NonNull View rootView) {
    int id;
// The labeled block routes the single lookup through the shared error path: a break leaves id set
// to R.id.view, which getResourceName renders in the message.
missingId:
    {
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat runs only after the child check passes and throws
      // ClassCastException for any other root type.
      return new ItemImContactBottomEmptyView1Binding((LinearLayoutCompat) rootView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
