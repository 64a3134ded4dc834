/*
 * Binds the media preview page layout. The page holds a GIF view, a subsampling image view, a
 * preview image, an error image, a download-transfer view and a ViewStub. inflate loads
 * R.layout.layout_im_media_photoview and passes the root to bind. bind resolves six children by ID
 * and treats the root itself as mediaRoot. The first missing child stops construction, so a
 * returned binding has every field set.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.downview.IMMediaPreviewDownView;
import com.im.sdk.view.image.IMImageView;
import com.im.sdk.view.mediapreview.widget.SubsamplingScaleDragCloseImageView;
import com.im.sdk.view.mediapreview.widget.photoview.PhotoView;

public final class LayoutImMediaPhotoviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView gifView;

  @NonNull
  public final AppCompatImageView imageLoadErrorView;

  @NonNull
  public final ConstraintLayout mediaRoot;

  @NonNull
  public final SubsamplingScaleDragCloseImageView photoView;

  @NonNull
  public final IMImageView photoViewPreview;

  @NonNull
  public final IMMediaPreviewDownView viewDownloadImageTransfer;

  /**
   * This is the stub as found at bind time. Once a ViewStub is inflated it removes itself from its
   * parent, so this reference stays part of the tree only until then.
   */
  @NonNull
  public final ViewStub viewStub;

  private LayoutImMediaPhotoviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView gifView, @NonNull AppCompatImageView imageLoadErrorView,
      @NonNull ConstraintLayout mediaRoot, @NonNull SubsamplingScaleDragCloseImageView photoView,
      @NonNull IMImageView photoViewPreview,
      @NonNull IMMediaPreviewDownView viewDownloadImageTransfer, @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.gifView = gifView;
    this.imageLoadErrorView = imageLoadErrorView;
    this.mediaRoot = mediaRoot;
    this.photoView = photoView;
    this.photoViewPreview = photoViewPreview;
    this.viewDownloadImageTransfer = viewDownloadImageTransfer;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImMediaPhotoviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImMediaPhotoviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent while passing false gives the root the parent's layout params
    // without adding it. Adding happens next, only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.layout_im_media_photoview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImMediaPhotoviewBinding bind(@NonNull View rootView) {
    int id = R.id.gifView;
    // Lookups go in this order: gifView, imageLoadErrorView, photoView, photo_view_preview,
    // viewDownloadImageTransfer, viewStub. Each one sets id first, so a break reports the first
    // view not found.
    missingId: {
      @Nullable
      PhotoView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.imageLoadErrorView;
      @Nullable
      AppCompatImageView imageLoadErrorView = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadErrorView == null) {
        break missingId;
      }

      // mediaRoot needs no lookup because it is the root view itself. This cast runs between
      // lookups, so a non-ConstraintLayout root fails here with ClassCastException after gifView
      // and imageLoadErrorView have been found.
      ConstraintLayout mediaRoot = (ConstraintLayout) rootView;

      id = R.id.photoView;
      @Nullable
      SubsamplingScaleDragCloseImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photo_view_preview;
      @Nullable
      IMImageView photoViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoViewPreview == null) {
        break missingId;
      }

      id = R.id.viewDownloadImageTransfer;
      @Nullable
      IMMediaPreviewDownView viewDownloadImageTransfer = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadImageTransfer == null) {
        break missingId;
      }

      // The search succeeds only while the stub is still in the tree. Binding a root whose stub
      // has already been inflated ends in the exception below.
      id = R.id.viewStub;
      @Nullable
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot() and once as mediaRoot, so both
      // fields refer to the same object.
      return new LayoutImMediaPhotoviewBinding((ConstraintLayout) rootView, gifView,
          imageLoadErrorView, mediaRoot, photoView, photoViewPreview, viewDownloadImageTransfer,
          viewStub);
    }
    // Names the first missing child by resource name, for example photo_view_preview if the
    // preview image is absent.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
