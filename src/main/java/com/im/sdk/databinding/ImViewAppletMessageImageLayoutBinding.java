/*
 * View binding for a layout with no bound child views. inflate attaches the layout into parent and
 * then binds parent itself, so getRoot returns parent.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.im.sdk.R;
import java.lang.NullPointerException;

public final class ImViewAppletMessageImageLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ImViewAppletMessageImageLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImViewAppletMessageImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime, because @NonNull alone does not stop a Java caller from passing null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so parent, not the inflated view,
    // becomes the binding's root.
    inflater.inflate(R.layout.im_view_applet_message_image_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ImViewAppletMessageImageLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookups are done, so bind accepts any view.
    return new ImViewAppletMessageImageLayoutBinding(rootView);
  }
}
