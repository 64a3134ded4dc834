/*
 * Binds the folder item layout: a LinearLayoutCompat root wrapping one IMItemFolderView found by
 * id. inflate builds the layout and forwards the root to bind, which resolves the folder view once
 * and throws if it is absent.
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
import com.im.sdk.view.conversation.IMItemFolderView;

public final class LayoutImFolderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final IMItemFolderView folder;

  private LayoutImFolderViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull IMItemFolderView folder) {
    this.rootView = rootView;
    this.folder = folder;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImFolderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImFolderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the inflated root, not parent. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_im_folder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImFolderViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.folder;
      // The folder view must be a descendant of the root, since the lookup searches only below
      // rootView.
      IMItemFolderView folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat.
      return new LayoutImFolderViewBinding((LinearLayoutCompat) rootView, folder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
