/*
 * Binds the attachment item layout, whose root is a FrameLayout holding two ViewStubs, one for
 * file content and one for picture content. Both inflate overloads inflate the layout detached,
 * attach it by hand if asked, and pass the root to bind. bind looks up each stub by ID and throws
 * a NullPointerException naming the first ID it cannot find. The root itself is exposed both
 * through getRoot and as imMessageItemView.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ChatImMessageAttachmentItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as the stub itself; once a ViewStub is inflated it replaces itself in its parent, so this
   * reference no longer points at a child that is shown.
   */
  @NonNull
  public final ViewStub imMessageAttachmentFileViewStub;

  @NonNull
  public final ViewStub imMessageAttachmentPictureViewStub;

  /**
   * Same object as rootView, because bind casts the root rather than searching for a child.
   */
  @NonNull
  public final FrameLayout imMessageItemView;

  private ChatImMessageAttachmentItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub imMessageAttachmentFileViewStub,
      @NonNull ViewStub imMessageAttachmentPictureViewStub,
      @NonNull FrameLayout imMessageItemView) {
    this.rootView = rootView;
    this.imMessageAttachmentFileViewStub = imMessageAttachmentFileViewStub;
    this.imMessageAttachmentPictureViewStub = imMessageAttachmentPictureViewStub;
    this.imMessageItemView = imMessageItemView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageAttachmentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageAttachmentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.chat_im_message_attachment_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageAttachmentItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID it was seeking, so
    // the code after the block can name that view in the exception.
    missingId: {
      id = R.id.imMessageAttachmentFileViewStub;
      ViewStub imMessageAttachmentFileViewStub = ViewBindings.findChildViewById(rootView, id);
      if (imMessageAttachmentFileViewStub == null) {
        break missingId;
      }

      id = R.id.imMessageAttachmentPictureViewStub;
      ViewStub imMessageAttachmentPictureViewStub = ViewBindings.findChildViewById(rootView, id);
      if (imMessageAttachmentPictureViewStub == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      FrameLayout imMessageItemView = (FrameLayout) rootView;

      return new ChatImMessageAttachmentItemViewBinding((FrameLayout) rootView,
          imMessageAttachmentFileViewStub, imMessageAttachmentPictureViewStub, imMessageItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
