/*
 * Binds the views of the im_message_voice_item_view layout to typed final fields. inflate places
 * the layout's views inside the caller's parent and passes that parent to bind. bind looks up
 * seven views by id in a fixed order and builds the binding only if all are present. Otherwise it
 * throws a NullPointerException carrying the resource name of the first absent id. The private
 * constructor means each field, once set, refers to a found view.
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
import com.im.sdk.view.downview.IMVoiceMessageDownCellView;
import com.im.sdk.view.message.widget.IMMessageSendingView;
import com.im.sdk.view.message.widget.IMVoiceTouchSeekBar;

public final class ImMessageVoiceItemViewBinding implements ViewBinding {
  /**
   * The view bind received. After inflate, this is the caller's parent rather than a new view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final AppCompatImageView messageVoiceIconImg;

  @NonNull
  public final AppCompatTextView messageVoiceStatusTv;

  @NonNull
  public final AppCompatTextView messageVoiceTimeTv;

  @NonNull
  public final IMVoiceTouchSeekBar seekBar;

  @NonNull
  public final IMVoiceMessageDownCellView viewMessageVoiceTransfer;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ImMessageVoiceItemViewBinding(@NonNull View rootView,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull AppCompatImageView messageVoiceIconImg,
      @NonNull AppCompatTextView messageVoiceStatusTv,
      @NonNull AppCompatTextView messageVoiceTimeTv, @NonNull IMVoiceTouchSeekBar seekBar,
      @NonNull IMVoiceMessageDownCellView viewMessageVoiceTransfer) {
    this.rootView = rootView;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.messageVoiceIconImg = messageVoiceIconImg;
    this.messageVoiceStatusTv = messageVoiceStatusTv;
    this.messageVoiceTimeTv = messageVoiceTimeTv;
    this.seekBar = seekBar;
    this.viewMessageVoiceTransfer = viewMessageVoiceTransfer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImMessageVoiceItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Gives an explicit, named failure for a null parent, since the @NonNull annotation does not
    // check anything at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the layout's views directly to parent, which is why parent,
    // not a returned view, is what gets bound.
    inflater.inflate(R.layout.im_message_voice_item_view, parent);
    // getRoot on the result returns this same parent, and the searches below cover everything
    // under it.
    return bind(parent);
  }

  @NonNull
  public static ImMessageVoiceItemViewBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after an early break it names exactly the view that was
    // not found.
    int id;
    // Leaving the labeled block early always ends in the exception below. Normal completion
    // returns a fully filled binding.
    missingId: {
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

      id = R.id.messageVoiceIconImg;
      AppCompatImageView messageVoiceIconImg = ViewBindings.findChildViewById(rootView, id);
      if (messageVoiceIconImg == null) {
        break missingId;
      }

      id = R.id.messageVoiceStatusTv;
      AppCompatTextView messageVoiceStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (messageVoiceStatusTv == null) {
        break missingId;
      }

      id = R.id.messageVoiceTimeTv;
      AppCompatTextView messageVoiceTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (messageVoiceTimeTv == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The lookup's result is assigned to IMVoiceTouchSeekBar. If the view with this id is a
      // different type, the assignment throws a ClassCastException instead of taking the
      // missing-view path.
      IMVoiceTouchSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.viewMessageVoiceTransfer;
      IMVoiceMessageDownCellView viewMessageVoiceTransfer = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageVoiceTransfer == null) {
        break missingId;
      }

      return new ImMessageVoiceItemViewBinding(rootView, messageStatusImg, messageTimeTv,
          messageVoiceIconImg, messageVoiceStatusTv, messageVoiceTimeTv, seekBar,
          viewMessageVoiceTransfer);
    }
    // Example: if viewMessageVoiceTransfer is absent, the six views found before it are dropped,
    // and the message ends with that id's "package:id/viewMessageVoiceTransfer" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
