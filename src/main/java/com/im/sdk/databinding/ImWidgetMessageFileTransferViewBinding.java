/*
 * View binding for a layout whose one required child is a ViewStub. inflate attaches the layout
 * into parent and binds parent as the root. bind looks up the stub and throws with the resource
 * name when it is absent.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.im.sdk.R;
import java.lang.NullPointerException;
import java.lang.String;

public final class ImWidgetMessageFileTransferViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewStub viewFileUpload;

  private ImWidgetMessageFileTransferViewBinding(@NonNull View rootView, @NonNull ViewStub viewFileUpload) {
    this.rootView = rootView;
    this.viewFileUpload = viewFileUpload;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImWidgetMessageFileTransferViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is attached to parent, so the lookup in bind runs against parent.
    inflater.inflate(R.layout.im_widget_message_file_transfer_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ImWidgetMessageFileTransferViewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.viewFileUpload;
      // Binds the stub itself. A view it inflates later is not tracked by this binding.
      ViewStub viewFileUpload = ViewBindings.findChildViewById(rootView, id);
      if (viewFileUpload == null) {
        break missingId;
      }

      return new ImWidgetMessageFileTransferViewBinding(rootView, viewFileUpload);
    }
    // The resource name is looked up only on this failure path, so the message names the missing
    // view, for example the full name of viewFileUpload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
