/*
 * Binds a received-message row with merge-style inflation: the layout's children are inflated into
 * a caller-given parent, and bind then treats that parent as the root. bind resolves nine children
 * in a fixed order: an avatar image, a user-name text, a message content view and its
 * RelativeLayout box, a Lottie animation view, two view stubs and two plain Views. The first
 * missing id aborts with a NullPointerException naming that resource, so a binding is never
 * returned partly filled.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.im.sdk.R;
import com.im.sdk.view.image.IMImageView;
import com.im.sdk.view.message.widget.IMMessageContentView;

public final class ViewImReceivedMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView btnMessageReplyThumb;

  @NonNull
  public final View checkBoxView;

  @NonNull
  public final IMMessageContentView imMessageContainerView;

  @NonNull
  public final RelativeLayout imMessageReceiveContainerViewBox;

  /**
   * Both stub fields are valid only before inflation, because ViewStub.inflate() removes the stub
   * and puts the inflated view in its place.
   */
  @NonNull
  public final ViewStub imStubCheckBox;

  @NonNull
  public final ViewStub imStubCover;

  @NonNull
  public final IMImageView messageUserAvatarImg;

  @NonNull
  public final AppCompatTextView messageUserNameTv;

  @NonNull
  public final View viewEnd;

  private ViewImReceivedMessageBinding(@NonNull View rootView,
      @NonNull LottieAnimationView btnMessageReplyThumb, @NonNull View checkBoxView,
      @NonNull IMMessageContentView imMessageContainerView,
      @NonNull RelativeLayout imMessageReceiveContainerViewBox, @NonNull ViewStub imStubCheckBox,
      @NonNull ViewStub imStubCover, @NonNull IMImageView messageUserAvatarImg,
      @NonNull AppCompatTextView messageUserNameTv, @NonNull View viewEnd) {
    this.rootView = rootView;
    this.btnMessageReplyThumb = btnMessageReplyThumb;
    this.checkBoxView = checkBoxView;
    this.imMessageContainerView = imMessageContainerView;
    this.imMessageReceiveContainerViewBox = imMessageReceiveContainerViewBox;
    this.imStubCheckBox = imStubCheckBox;
    this.imStubCover = imStubCover;
    this.messageUserAvatarImg = messageUserAvatarImg;
    this.messageUserNameTv = messageUserNameTv;
    this.viewEnd = viewEnd;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImReceivedMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at run time, so a null parent is rejected here with the
    // argument name, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the children, so the return value
    // is ignored and parent is bound directly.
    inflater.inflate(R.layout.view_im_received_message, parent);
    return bind(parent);
  }

  /**
   * Only looks views up and never inflates, so calling it again on the same root yields a new
   * binding that holds the same view references.
   */
  @NonNull
  public static ViewImReceivedMessageBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      id = R.id.btnMessageReplyThumb;
      LottieAnimationView btnMessageReplyThumb = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageReplyThumb == null) {
        break missingId;
      }

      id = R.id.checkBoxView;
      View checkBoxView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxView == null) {
        break missingId;
      }

      id = R.id.imMessageContainerView;
      IMMessageContentView imMessageContainerView = ViewBindings.findChildViewById(rootView, id);
      if (imMessageContainerView == null) {
        break missingId;
      }

      id = R.id.imMessageReceiveContainerViewBox;
      RelativeLayout imMessageReceiveContainerViewBox = ViewBindings.findChildViewById(rootView, id);
      if (imMessageReceiveContainerViewBox == null) {
        break missingId;
      }

      id = R.id.imStubCheckBox;
      ViewStub imStubCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (imStubCheckBox == null) {
        break missingId;
      }

      id = R.id.imStubCover;
      ViewStub imStubCover = ViewBindings.findChildViewById(rootView, id);
      if (imStubCover == null) {
        break missingId;
      }

      id = R.id.messageUserAvatarImg;
      IMImageView messageUserAvatarImg = ViewBindings.findChildViewById(rootView, id);
      if (messageUserAvatarImg == null) {
        break missingId;
      }

      id = R.id.messageUserNameTv;
      AppCompatTextView messageUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (messageUserNameTv == null) {
        break missingId;
      }

      // Checked last, so a root missing only viewEnd still fails, even after all eight earlier
      // lookups succeeded.
      id = R.id.viewEnd;
      View viewEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewEnd == null) {
        break missingId;
      }

      return new ViewImReceivedMessageBinding(rootView, btnMessageReplyThumb, checkBoxView,
          imMessageContainerView, imMessageReceiveContainerViewBox, imStubCheckBox, imStubCover,
          messageUserAvatarImg, messageUserNameTv, viewEnd);
    }
    // id holds the first child not found. For example, if messageUserNameTv is missing, the
    // message ends with its name in package:id/messageUserNameTv form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
