/*
 * Binds the dialog_im_wifi layout: a ConstraintLayout root with title and content text views plus
 * an action row holding cancel and confirm text views. inflate produces the view, attaches it if
 * asked, and calls bind. bind finds the five children by id in a fixed order and builds the
 * binding only when all are present. The first missing child ends the search and is named in the
 * exception.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class DialogImWifiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat layoutCommonDialogAction;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogImWifiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat layoutCommonDialogAction, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvConfirm, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.layoutCommonDialogAction = layoutCommonDialogAction;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does it. So parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_im_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImWifiBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, in the order layoutCommonDialogAction, tv_cancel,
    // tv_confirm, tv_content, tv_title. For example, if tv_confirm and tv_title are both missing,
    // the message names tv_confirm.
    int id;
    missingId: {
      id = R.id.layoutCommonDialogAction;
      LinearLayoutCompat layoutCommonDialogAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommonDialogAction == null) {
        break missingId;
      }

      // From here on the resource names use underscores while the fields do not: the tv_cancel id
      // fills tvCancel, and the same holds for the confirm, content and title views.
      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A root of another type raises
      // ClassCastException here rather than a missing-id error.
      return new DialogImWifiBinding((ConstraintLayout) rootView, layoutCommonDialogAction,
          tvCancel, tvConfirm, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
