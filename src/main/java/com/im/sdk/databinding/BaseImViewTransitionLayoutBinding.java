/*
 * Binds a layout that is inflated directly into a parent supplied by the caller, so that parent
 * becomes the binding's root. bind() looks up three required children in order: the matrix touch
 * layout and two preview views, which are typed only as View. It returns a binding only when all
 * three are found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.mediapreview.pager_transition.IMMatrixTouchEventLayout;

public final class BaseImViewTransitionLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IMMatrixTouchEventLayout baseMatrixLayout;

  @NonNull
  public final View basePreviewView;

  @NonNull
  public final View previewViewImage;

  private BaseImViewTransitionLayoutBinding(@NonNull View rootView,
      @NonNull IMMatrixTouchEventLayout baseMatrixLayout, @NonNull View basePreviewView,
      @NonNull View previewViewImage) {
    this.rootView = rootView;
    this.baseMatrixLayout = baseMatrixLayout;
    this.basePreviewView = basePreviewView;
    this.previewViewImage = previewViewImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseImViewTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, because the layout can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent, so bind(parent) searches the parent itself.
    inflater.inflate(R.layout.base_im_view_transition_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BaseImViewTransitionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out leaves it naming the view that was not
    // found. For example, if base_preview_view is absent, preview_view_image is never searched and
    // the message names base_preview_view.
    missingId: {
      id = R.id.base_matrix_layout;
      IMMatrixTouchEventLayout baseMatrixLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseMatrixLayout == null) {
        break missingId;
      }

      id = R.id.base_preview_view;
      View basePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (basePreviewView == null) {
        break missingId;
      }

      id = R.id.preview_view_image;
      View previewViewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewViewImage == null) {
        break missingId;
      }

      // rootView is stored uncast as a View, because it is the caller's parent rather than a root
      // declared by the layout.
      return new BaseImViewTransitionLayoutBinding(rootView, baseMatrixLayout, basePreviewView,
          previewViewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
