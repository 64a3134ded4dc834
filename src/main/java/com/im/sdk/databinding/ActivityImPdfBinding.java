/*
 * Binds the PDF screen layout: a ConstraintLayout root that holds a PDFViewPager and an included
 * top bar. inflate() builds the view tree and hands its root to bind(). bind() looks up each
 * required child by ID and wraps the top bar in its own ImViewTopBarBinding. If any child is
 * missing, bind() throws a NullPointerException naming the resource, so a caller either gets every
 * field non-null or gets no binding.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public final class ActivityImPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PDFViewPager pdfView;

  @NonNull
  public final ImViewTopBarBinding viewTopbar;

  private ActivityImPdfBinding(@NonNull ConstraintLayout rootView, @NonNull PDFViewPager pdfView,
      @NonNull ImViewTopBarBinding viewTopbar) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.viewTopbar = viewTopbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached, so bind() always receives the layout's own
    // root. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_im_pdf, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImPdfBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id. A failed lookup breaks out of this block with id
    // still naming that view, which is what the error message below reports.
    missingId: {
      id = R.id.pdfView;
      PDFViewPager pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.viewTopbar;
      View viewTopbar = ViewBindings.findChildViewById(rootView, id);
      if (viewTopbar == null) {
        break missingId;
      }
      ImViewTopBarBinding binding_viewTopbar = ImViewTopBarBinding.bind(viewTopbar);

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityImPdfBinding((ConstraintLayout) rootView, pdfView, binding_viewTopbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
