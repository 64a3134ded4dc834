/*
 * Binds a layout that is inflated straight into a parent supplied by the caller, and that parent
 * then serves as the binding's root. bind() looks up six required children in a fixed order: the
 * matrix touch layout, a preview view, the recycler, the loading view, a second preview view and a
 * ViewStub. It stops at the first one that is missing, so every field is non-null whenever a
 * binding is returned.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.base.IMLoadingView;
import com.im.sdk.view.mediapreview.pager_transition.IMMatrixTouchEventLayout;
import com.im.sdk.view.mediapreview.view.PreviewView;

public final class BaseImPagerTransitionLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IMMatrixTouchEventLayout baseMatrixLayout;

  @NonNull
  public final PreviewView basePreviewView;

  @NonNull
  public final RecyclerView baseRecyclerView;

  @NonNull
  public final IMLoadingView loadingView;

  @NonNull
  public final PreviewView previewViewImage;

  @NonNull
  public final ViewStub viewStub;

  private BaseImPagerTransitionLayoutBinding(@NonNull View rootView,
      @NonNull IMMatrixTouchEventLayout baseMatrixLayout, @NonNull PreviewView basePreviewView,
      @NonNull RecyclerView baseRecyclerView, @NonNull IMLoadingView loadingView,
      @NonNull PreviewView previewViewImage, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.baseMatrixLayout = baseMatrixLayout;
    this.basePreviewView = basePreviewView;
    this.baseRecyclerView = baseRecyclerView;
    this.loadingView = loadingView;
    this.previewViewImage = previewViewImage;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseImPagerTransitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is always added to parent, so a null parent is rejected up front rather than
    // failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent. That is why bind(parent) searches
    // the parent instead of a separate root view.
    inflater.inflate(R.layout.base_im_pager_transition_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BaseImPagerTransitionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and a failed lookup breaks out with id still naming
    // it. For example, a missing loadingView produces a message naming that ID, and
    // preview_view_image and viewStub are never searched.
    missingId: {
      id = R.id.base_matrix_layout;
      IMMatrixTouchEventLayout baseMatrixLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseMatrixLayout == null) {
        break missingId;
      }

      id = R.id.base_preview_view;
      PreviewView basePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (basePreviewView == null) {
        break missingId;
      }

      id = R.id.base_recycler_view;
      RecyclerView baseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (baseRecyclerView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      IMLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.preview_view_image;
      PreviewView previewViewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewViewImage == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // rootView is stored as a plain View because it is the caller's parent, and no cast is
      // applied to it.
      return new BaseImPagerTransitionLayoutBinding(rootView, baseMatrixLayout, basePreviewView,
          baseRecyclerView, loadingView, previewViewImage, viewStub);
    }
    // Turns the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
