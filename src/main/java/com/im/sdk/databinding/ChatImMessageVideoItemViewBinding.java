/*
 * Binds the eleven views of the chat_im_message_video_item_view layout to typed fields. Both
 * inflate overloads end in bind. bind looks up ten descendants by id in a fixed order and reuses
 * the root as imMessageItemView. The first absent id aborts with a NullPointerException naming it,
 * so a returned binding never holds a null field. The root must be a ConstraintLayout, because
 * bind casts it.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.downview.IMVideoCellMessageDownCellView;
import com.im.sdk.view.image.IMImageView;
import com.im.sdk.view.message.widget.IMMessageSendingView;
import com.im.sdk.view.updateview.IMVideoCellMessageUpdateCellView;

public final class ChatImMessageVideoItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IMVideoCellMessageDownCellView downTransferView;

  @NonNull
  public final IMImageView imMessageAttachmentVideoImg;

  /**
   * The same object as rootView, assigned from the cast root instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout imMessageItemView;

  @NonNull
  public final AppCompatImageView ivAttachmentVideoPlay;

  /**
   * A plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View maskAnimatedView;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final AppCompatTextView tvDuration;

  /**
   * tvDuration and tvDurationIcon are found by searching from the root, not from this box. bind
   * does not check that they are its children.
   */
  @NonNull
  public final ConstraintLayout tvDurationBox;

  @NonNull
  public final AppCompatImageView tvDurationIcon;

  @NonNull
  public final IMVideoCellMessageUpdateCellView updateTransferView;

  private ChatImMessageVideoItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IMVideoCellMessageDownCellView downTransferView,
      @NonNull IMImageView imMessageAttachmentVideoImg,
      @NonNull ConstraintLayout imMessageItemView, @NonNull AppCompatImageView ivAttachmentVideoPlay,
      @NonNull View maskAnimatedView, @NonNull IMMessageSendingView messageStatusImg,
      @NonNull AppCompatTextView messageTimeTv, @NonNull AppCompatTextView tvDuration,
      @NonNull ConstraintLayout tvDurationBox, @NonNull AppCompatImageView tvDurationIcon,
      @NonNull IMVideoCellMessageUpdateCellView updateTransferView) {
    this.rootView = rootView;
    this.downTransferView = downTransferView;
    this.imMessageAttachmentVideoImg = imMessageAttachmentVideoImg;
    this.imMessageItemView = imMessageItemView;
    this.ivAttachmentVideoPlay = ivAttachmentVideoPlay;
    this.maskAnimatedView = maskAnimatedView;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.tvDuration = tvDuration;
    this.tvDurationBox = tvDurationBox;
    this.tvDurationIcon = tvDurationIcon;
    this.updateTransferView = updateTransferView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageVideoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root tag's layout_ attributes give no LayoutParams and the
    // caller attaches the result itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageVideoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below; parent only supplies LayoutParams. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_im_message_video_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ChatImMessageVideoItemViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, once a break lands after the block, it identifies the absent
    // view.
    int id;
    // Each failed lookup breaks out to the error path. The return inside is reached only when all
    // ten lookups found a view.
    missingId: {
      id = R.id.downTransferView;
      IMVideoCellMessageDownCellView downTransferView = ViewBindings.findChildViewById(rootView, id);
      if (downTransferView == null) {
        break missingId;
      }

      id = R.id.imMessageAttachmentVideoImg;
      IMImageView imMessageAttachmentVideoImg = ViewBindings.findChildViewById(rootView, id);
      if (imMessageAttachmentVideoImg == null) {
        break missingId;
      }

      // No search and no null check here. id keeps R.id.imMessageAttachmentVideoImg through this
      // step.
      ConstraintLayout imMessageItemView = (ConstraintLayout) rootView;

      id = R.id.ivAttachmentVideoPlay;
      AppCompatImageView ivAttachmentVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentVideoPlay == null) {
        break missingId;
      }

      id = R.id.maskAnimatedView;
      View maskAnimatedView = ViewBindings.findChildViewById(rootView, id);
      if (maskAnimatedView == null) {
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

      id = R.id.tvDuration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvDurationBox;
      ConstraintLayout tvDurationBox = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationBox == null) {
        break missingId;
      }

      id = R.id.tvDurationIcon;
      AppCompatImageView tvDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationIcon == null) {
        break missingId;
      }

      id = R.id.updateTransferView;
      IMVideoCellMessageUpdateCellView updateTransferView = ViewBindings.findChildViewById(rootView, id);
      if (updateTransferView == null) {
        break missingId;
      }

      // Throws ClassCastException, not the missing-view error, if the layout's root tag is not a
      // ConstraintLayout.
      return new ChatImMessageVideoItemViewBinding((ConstraintLayout) rootView, downTransferView,
          imMessageAttachmentVideoImg, imMessageItemView, ivAttachmentVideoPlay, maskAnimatedView,
          messageStatusImg, messageTimeTv, tvDuration, tvDurationBox, tvDurationIcon,
          updateTransferView);
    }
    // Example: if the first six lookups succeed but tvDuration is absent, id holds R.id.tvDuration
    // when the break lands here. The message then ends with that resource name in
    // package:type/entry form, and tvDurationBox, tvDurationIcon and updateTransferView are never
    // checked in that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
