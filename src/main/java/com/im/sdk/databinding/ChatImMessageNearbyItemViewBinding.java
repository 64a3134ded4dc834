/*
 * Binds the views of the chat_im_message_nearby_item_view layout to typed fields. Both inflate
 * overloads inflate that layout and pass the result to bind. bind checks five descendants by id
 * and reuses the root for a sixth field. A binding is returned only when every required view
 * exists; otherwise bind throws a NullPointerException naming the first missing id.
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

public final class ChatImMessageNearbyItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descView;

  /**
   * The same object as rootView. bind assigns the cast root here rather than looking it up, so
   * getRoot and this field both point to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout messageLocationContentTv;

  @NonNull
  public final AppCompatImageView messageLocationThumbnailImg;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * A plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vDivider;

  private ChatImMessageNearbyItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descView,
      @NonNull ConstraintLayout messageLocationContentTv,
      @NonNull AppCompatImageView messageLocationThumbnailImg,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvName,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.descView = descView;
    this.messageLocationContentTv = messageLocationContentTv;
    this.messageLocationThumbnailImg = messageLocationThumbnailImg;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageNearbyItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root tag's layout_ attributes produce no LayoutParams, and the caller
    // must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageNearbyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent only supplies LayoutParams. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.chat_im_message_nearby_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageNearbyItemViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it identifies the view that was absent.
    int id;
    missingId: {
      id = R.id.descView;
      AppCompatTextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      // No lookup and no null check happen here, because the root itself fills this role. id keeps
      // the descView value through this step.
      ConstraintLayout messageLocationContentTv = (ConstraintLayout) rootView;

      id = R.id.messageLocationThumbnailImg;
      AppCompatImageView messageLocationThumbnailImg = ViewBindings.findChildViewById(rootView, id);
      if (messageLocationThumbnailImg == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Fails with ClassCastException, not the missing-view error, if the layout's root tag is not
      // a ConstraintLayout.
      return new ChatImMessageNearbyItemViewBinding((ConstraintLayout) rootView, descView,
          messageLocationContentTv, messageLocationThumbnailImg, tvContent, tvName, vDivider);
    }
    // Example: if descView and messageLocationThumbnailImg exist but tvContent does not, id holds
    // R.id.tvContent and the message names it. tvName and vDivider are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
