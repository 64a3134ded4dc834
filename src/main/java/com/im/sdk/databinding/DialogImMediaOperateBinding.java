/*
 * Binds the dialog_im_media_operate layout: a ConstraintLayout root that holds the rvOperate
 * RecyclerView. inflate builds the view unattached, adds it to parent if asked, then calls bind.
 * bind finds the list by id and returns the binding, or throws naming the missing id. root and
 * getRoot return the same view object.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class DialogImMediaOperateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvOperate;

  private DialogImMediaOperateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull RecyclerView rvOperate) {
    this.rootView = rootView;
    this.root = root;
    this.rvOperate = rvOperate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImMediaOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImMediaOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only for layout params. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_im_media_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImMediaOperateBinding bind(@NonNull View rootView) {
    // Because the cast comes first, a root that is not a ConstraintLayout fails before rvOperate
    // is looked up.
    ConstraintLayout root = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // If this lookup returns null, id is left on R.id.rvOperate and the exception message
      // reports that name.
      id = R.id.rvOperate;
      RecyclerView rvOperate = ViewBindings.findChildViewById(rootView, id);
      if (rvOperate == null) {
        break missingId;
      }

      return new DialogImMediaOperateBinding((ConstraintLayout) rootView, root, rvOperate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
