/*
 * Binds the picture message item layout: a ConstraintLayout root holding downTransfer and
 * updateTransfer cell views, a mask view, an IMImageView, a sending status view and a time text
 * view. inflate inflates the layout detached, attaches it by hand if asked, and passes the root to
 * bind. bind resolves the six children by ID in a fixed order and throws on the first one absent,
 * naming its resource. The root itself is exposed both as rootView and as
 * messageAttachmentImageView, so the two always refer to the same object.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.downview.IMImageCellMessageDownCellView;
import com.im.sdk.view.image.IMImageView;
import com.im.sdk.view.message.widget.IMMessageSendingView;
import com.im.sdk.view.updateview.IMImageCellMessageUpdateCellView;

public final class ChatImMessageItemOfPictureViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMImageCellMessageDownCellView downTransfer;

  @NonNull
  public final View maskAnimatedView;

  @NonNull
  public final IMImageView messageAttachmentImage;

  /**
   * Not a child lookup: bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout messageAttachmentImageView;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final IMImageCellMessageUpdateCellView updateTransfer;

  private ChatImMessageItemOfPictureViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMImageCellMessageDownCellView downTransfer, @NonNull View maskAnimatedView,
      @NonNull IMImageView messageAttachmentImage,
      @NonNull ConstraintLayout messageAttachmentImageView,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull IMImageCellMessageUpdateCellView updateTransfer) {
    this.rootView = rootView;
    this.downTransfer = downTransfer;
    this.maskAnimatedView = maskAnimatedView;
    this.messageAttachmentImage = messageAttachmentImage;
    this.messageAttachmentImageView = messageAttachmentImageView;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.updateTransfer = updateTransfer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageItemOfPictureViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageItemOfPictureViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ConstraintLayout root rather than parent;
    // attaching, if wanted, happens on the next lines.
    View root = inflater.inflate(R.layout.chat_im_message_item_of_picture_view, parent, false);
    // parent is @Nullable only for the false case; with attachToParent true and a null parent,
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageItemOfPictureViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching, so on a break id names the view that failed. For
    // example, if messageTimeTv is absent, id equals R.id.messageTimeTv when the break fires, and
    // the updateTransfer lookup never runs.
    missingId: {
      id = R.id.downTransfer;
      IMImageCellMessageDownCellView downTransfer = ViewBindings.findChildViewById(rootView, id);
      if (downTransfer == null) {
        break missingId;
      }

      id = R.id.maskAnimatedView;
      View maskAnimatedView = ViewBindings.findChildViewById(rootView, id);
      if (maskAnimatedView == null) {
        break missingId;
      }

      id = R.id.messageAttachmentImage;
      IMImageView messageAttachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (messageAttachmentImage == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before the status and time views are checked.
      ConstraintLayout messageAttachmentImageView = (ConstraintLayout) rootView;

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

      id = R.id.updateTransfer;
      IMImageCellMessageUpdateCellView updateTransfer = ViewBindings.findChildViewById(rootView, id);
      if (updateTransfer == null) {
        break missingId;
      }

      // Reached only when all six children were found, so every public field meets its @NonNull
      // annotation.
      return new ChatImMessageItemOfPictureViewBinding((ConstraintLayout) rootView, downTransfer,
          maskAnimatedView, messageAttachmentImage, messageAttachmentImageView, messageStatusImg,
          messageTimeTv, updateTransfer);
    }
    // id holds the ID of the lookup that failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
