/*
 * Binds the views of the im_message_location_item_view layout to typed final fields. inflate puts
 * the layout's views into the caller's parent and then calls bind on that parent. bind fetches
 * seven views by id in a fixed order. Only when every one exists does it build the binding;
 * otherwise it throws with the resource name of the first missing id. The constructor is private,
 * so every instance holds views that were found.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ImMessageLocationItemViewBinding implements ViewBinding {
  /**
   * Holds the view bind searched. When created through inflate, this is the parent supplied by the
   * caller.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View layoutContent1;

  @NonNull
  public final View maskAnimatedView;

  @NonNull
  public final AppCompatTextView messageLocationSubTitle;

  @NonNull
  public final AppCompatImageView messageLocationThumbnailImg;

  @NonNull
  public final AppCompatTextView messageLocationTitle;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  /**
   * Reached only from bind after all seven lookups succeed, so none of the assigned fields can be
   * null.
   */
  private ImMessageLocationItemViewBinding(@NonNull View rootView, @NonNull View layoutContent1,
      @NonNull View maskAnimatedView, @NonNull AppCompatTextView messageLocationSubTitle,
      @NonNull AppCompatImageView messageLocationThumbnailImg,
      @NonNull AppCompatTextView messageLocationTitle,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv) {
    this.rootView = rootView;
    this.layoutContent1 = layoutContent1;
    this.maskAnimatedView = maskAnimatedView;
    this.messageLocationSubTitle = messageLocationSubTitle;
    this.messageLocationThumbnailImg = messageLocationThumbnailImg;
    this.messageLocationTitle = messageLocationTitle;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImMessageLocationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Needed because @NonNull is only an annotation; without this, a null parent would reach the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent rather than returning a separate root, so the
    // following bind must search parent.
    inflater.inflate(R.layout.im_message_location_item_view, parent);
    // The returned binding's getRoot is therefore the caller's parent, which may also hold
    // unrelated children that the lookups scan.
    return bind(parent);
  }

  @NonNull
  public static ImMessageLocationItemViewBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the error path after the block can name it.
    int id;
    // Any break jumps past the return to the exception below. Lookups stop at the first missing
    // id.
    missingId: {
      id = R.id.layoutContent1;
      // Declared as plain View, so any view type with this id is accepted without a cast failure.
      View layoutContent1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent1 == null) {
        break missingId;
      }

      id = R.id.maskAnimatedView;
      View maskAnimatedView = ViewBindings.findChildViewById(rootView, id);
      if (maskAnimatedView == null) {
        break missingId;
      }

      id = R.id.messageLocationSubTitle;
      AppCompatTextView messageLocationSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageLocationSubTitle == null) {
        break missingId;
      }

      id = R.id.messageLocationThumbnailImg;
      AppCompatImageView messageLocationThumbnailImg = ViewBindings.findChildViewById(rootView, id);
      if (messageLocationThumbnailImg == null) {
        break missingId;
      }

      id = R.id.messageLocationTitle;
      AppCompatTextView messageLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageLocationTitle == null) {
        break missingId;
      }

      id = R.id.messageStatusImg;
      IMMessageSendingView messageStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusImg == null) {
        break missingId;
      }

      id = R.id.messageTimeTv;
      AppCompatTextView messageTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTimeTv == null) {
        break missingId;
      }

      return new ImMessageLocationItemViewBinding(rootView, layoutContent1, maskAnimatedView,
          messageLocationSubTitle, messageLocationThumbnailImg, messageLocationTitle,
          messageStatusImg, messageTimeTv);
    }
    // Example: if messageLocationTitle is missing, the four earlier lookups succeed and are
    // discarded, id equals R.id.messageLocationTitle, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
