/*
 * Binds the views of the im_message_file_item_view layout to typed final fields, so callers do not
 * have to look up views again and again. inflate puts the layout's views into the given parent and
 * hands that parent to bind. bind looks up ten views by id in a fixed order. If all are found it
 * builds the binding; otherwise it throws, naming the first id it could not find. An instance
 * never changes: the private constructor sets each field once, and the root is whatever view bind
 * was given.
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
import com.im.sdk.view.downview.IMFileMessageCellView;
import com.im.sdk.view.message.widget.IMMessageFileTransferView;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ImMessageFileItemViewBinding implements ViewBinding {
  /**
   * The view passed to bind. For bindings made by inflate, this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView failIcon;

  @NonNull
  public final IMFileMessageCellView fileDownTransferProgress;

  @NonNull
  public final View layoutContent1;

  @NonNull
  public final View maskAnimatedView;

  @NonNull
  public final AppCompatTextView messageFileNameTv;

  @NonNull
  public final AppCompatImageView messageFileType;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final AppCompatTextView tvMessageFileSize;

  @NonNull
  public final IMMessageFileTransferView viewMessageFileTransfer;

  /**
   * Private, so bind is the only way to build an instance. That guarantees every field refers to a
   * view that was actually found.
   */
  private ImMessageFileItemViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView failIcon, @NonNull IMFileMessageCellView fileDownTransferProgress,
      @NonNull View layoutContent1, @NonNull View maskAnimatedView,
      @NonNull AppCompatTextView messageFileNameTv, @NonNull AppCompatImageView messageFileType,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull AppCompatTextView tvMessageFileSize,
      @NonNull IMMessageFileTransferView viewMessageFileTransfer) {
    this.rootView = rootView;
    this.failIcon = failIcon;
    this.fileDownTransferProgress = fileDownTransferProgress;
    this.layoutContent1 = layoutContent1;
    this.maskAnimatedView = maskAnimatedView;
    this.messageFileNameTv = messageFileNameTv;
    this.messageFileType = messageFileType;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.tvMessageFileSize = tvMessageFileSize;
    this.viewMessageFileTransfer = viewMessageFileTransfer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImMessageFileItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check fails with a
    // named exception before anything is inflated into a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, and
    // they become its children. Nothing separate is kept as the binding's root.
    inflater.inflate(R.layout.im_message_file_item_view, parent);
    // Binding against parent means getRoot returns the caller's parent. The lookups then search
    // all of parent's descendants, including any children it already had.
    return bind(parent);
  }

  @NonNull
  public static ImMessageFileItemViewBinding bind(@NonNull View rootView) {
    // Set before every lookup, so when the block is left early it holds exactly the id whose view
    // was missing.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the error path.
    // Reaching the return means all ten views were found.
    missingId: {
      id = R.id.failIcon;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when no
      // descendant has the id. A view of the wrong type fails the assignment with a
      // ClassCastException, not a null.
      AppCompatImageView failIcon = ViewBindings.findChildViewById(rootView, id);
      if (failIcon == null) {
        break missingId;
      }

      id = R.id.fileDownTransferProgress;
      IMFileMessageCellView fileDownTransferProgress = ViewBindings.findChildViewById(rootView, id);
      if (fileDownTransferProgress == null) {
        break missingId;
      }

      id = R.id.layoutContent1;
      View layoutContent1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent1 == null) {
        break missingId;
      }

      id = R.id.maskAnimatedView;
      View maskAnimatedView = ViewBindings.findChildViewById(rootView, id);
      if (maskAnimatedView == null) {
        break missingId;
      }

      id = R.id.messageFileNameTv;
      AppCompatTextView messageFileNameTv = ViewBindings.findChildViewById(rootView, id);
      if (messageFileNameTv == null) {
        break missingId;
      }

      id = R.id.messageFileType;
      AppCompatImageView messageFileType = ViewBindings.findChildViewById(rootView, id);
      if (messageFileType == null) {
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

      id = R.id.tvMessageFileSize;
      AppCompatTextView tvMessageFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageFileSize == null) {
        break missingId;
      }

      id = R.id.viewMessageFileTransfer;
      IMMessageFileTransferView viewMessageFileTransfer = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageFileTransfer == null) {
        break missingId;
      }

      return new ImMessageFileItemViewBinding(rootView, failIcon, fileDownTransferProgress,
          layoutContent1, maskAnimatedView, messageFileNameTv, messageFileType, messageStatusImg,
          messageTimeTv, tvMessageFileSize, viewMessageFileTransfer);
    }
    // Example: if messageTimeTv is absent, id still holds R.id.messageTimeTv and the seven views
    // already found are dropped. getResourceName then turns the id into a
    // "package:id/messageTimeTv" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, the same type as the null-parent check, so one catch
    // covers both failure paths.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
