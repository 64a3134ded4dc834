/*
 * Binds the view_im_download_file_layout layout. inflate creates a ConstraintLayout root, adds it
 * to a parent only when asked, and hands it to bind. bind resolves the text, image,
 * transfer-button and stub children, plus an included top bar that it wraps in its own nested
 * binding. Lookups run in a fixed order and stop at the first absent id, which is then reported by
 * resource name.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.downview.IMDownloadFileBtnView;

public final class ViewImDownloadFileLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final AppCompatTextView downloadFailTextView;

  @NonNull
  public final AppCompatImageView fileLogoImg;

  @NonNull
  public final AppCompatTextView fileTv;

  @NonNull
  public final AppCompatTextView tvFileSize;

  @NonNull
  public final IMDownloadFileBtnView viewDownloadFileTransfer;

  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final ImViewTopBarBinding viewTopbar;

  @NonNull
  public final AppCompatTextView wifiTextViewContent;

  @NonNull
  public final AppCompatTextView wifiTextViewTitle;

  private ViewImDownloadFileLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boxPlane, @NonNull AppCompatTextView downloadFailTextView,
      @NonNull AppCompatImageView fileLogoImg, @NonNull AppCompatTextView fileTv,
      @NonNull AppCompatTextView tvFileSize,
      @NonNull IMDownloadFileBtnView viewDownloadFileTransfer, @NonNull ViewStub viewStub,
      @NonNull ImViewTopBarBinding viewTopbar, @NonNull AppCompatTextView wifiTextViewContent,
      @NonNull AppCompatTextView wifiTextViewTitle) {
    this.rootView = rootView;
    this.boxPlane = boxPlane;
    this.downloadFailTextView = downloadFailTextView;
    this.fileLogoImg = fileLogoImg;
    this.fileTv = fileTv;
    this.tvFileSize = tvFileSize;
    this.viewDownloadFileTransfer = viewDownloadFileTransfer;
    this.viewStub = viewStub;
    this.viewTopbar = viewTopbar;
    this.wifiTextViewContent = wifiTextViewContent;
    this.wifiTextViewTitle = wifiTextViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImDownloadFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's own
    // layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImDownloadFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build params suited to parent's
    // type without adding the view; adding happens below only on request.
    View root = inflater.inflate(R.layout.view_im_download_file_layout, parent, false);
    // A true flag requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImDownloadFileLayoutBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // The root is cast, not looked up: a root that is not a ConstraintLayout throws
      // ClassCastException before any id is checked.
      ConstraintLayout boxPlane = (ConstraintLayout) rootView;

      id = R.id.downloadFailTextView;
      AppCompatTextView downloadFailTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadFailTextView == null) {
        break missingId;
      }

      id = R.id.fileLogoImg;
      AppCompatImageView fileLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (fileLogoImg == null) {
        break missingId;
      }

      id = R.id.fileTv;
      AppCompatTextView fileTv = ViewBindings.findChildViewById(rootView, id);
      if (fileTv == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      AppCompatTextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.viewDownloadFileTransfer;
      IMDownloadFileBtnView viewDownloadFileTransfer = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadFileTransfer == null) {
        break missingId;
      }

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = R.id.viewTopbar;
      // Found as a plain View and checked only for presence; the typed access comes from the
      // nested bind on the next line.
      View viewTopbar = ViewBindings.findChildViewById(rootView, id);
      if (viewTopbar == null) {
        break missingId;
      }
      // The nested binding is built before the last two text views are checked, so it is created
      // even when a later lookup then fails.
      ImViewTopBarBinding viewTopbarBinding = ImViewTopBarBinding.bind(viewTopbar);

      id = R.id.wifiTextViewContent;
      AppCompatTextView wifiTextViewContent = ViewBindings.findChildViewById(rootView, id);
      if (wifiTextViewContent == null) {
        break missingId;
      }

      id = R.id.wifiTextViewTitle;
      AppCompatTextView wifiTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiTextViewTitle == null) {
        break missingId;
      }

      return new ViewImDownloadFileLayoutBinding((ConstraintLayout) rootView, boxPlane,
          downloadFailTextView, fileLogoImg, fileTv, tvFileSize, viewDownloadFileTransfer, viewStub,
          viewTopbarBinding, wifiTextViewContent, wifiTextViewTitle);
    }
    // id names the first absent child in lookup order. For example, if fileTv and tvFileSize are
    // both missing, only fileTv is named, because the break happens there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
