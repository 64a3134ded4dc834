/*
 * Binds the PDF viewer layout, whose content is inflated directly into a caller-supplied parent.
 * It exposes an error image, a PDFViewPager and a ViewStub. Unlike the other bindings, there is
 * only one inflate form. It requires a parent, always attaches to it, and binds against the
 * parent, so getRoot returns that parent. bind finds the three children in a fixed order and
 * throws a NullPointerException naming the first one absent.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public final class LayoutImPdfBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imageLoadErrorView;

  @NonNull
  public final PDFViewPager pdfView;

  @NonNull
  public final ViewStub viewStub;

  private LayoutImPdfBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imageLoadErrorView, @NonNull PDFViewPager pdfView,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.imageLoadErrorView = imageLoadErrorView;
    this.pdfView = pdfView;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImPdfBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the content is added straight into it. A null parent fails
    // here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so no separate addView is needed.
    inflater.inflate(R.layout.layout_im_pdf, parent);
    // Binding uses the parent, not the inflater's return value, so the children are searched for
    // under the parent.
    return bind(parent);
  }

  @NonNull
  public static LayoutImPdfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageLoadErrorView;
      AppCompatImageView imageLoadErrorView = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadErrorView == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFViewPager pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // A ViewStub replaces itself in the hierarchy once inflated. This field keeps the reference
      // obtained at bind time.
      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as the root.
      return new LayoutImPdfBinding(rootView, imageLoadErrorView, pdfView, viewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
