/*
 * Binds an applet card layout inflated straight into a parent view, giving access to its cover and
 * logo views, a sending-status view and four text views. inflate appends the layout's views to the
 * parent and binds the parent itself, so the parent is what getRoot returns. bind may also be run
 * on any view that already contains these ids. The seven ids are looked up in turn, and the first
 * one absent is reported through a NullPointerException.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMAppletMessageImageView;
import com.im.sdk.view.message.widget.IMAppletMessageLogoView;
import com.im.sdk.view.message.widget.IMMessageSendingView;

public final class ImWidgetAppletsCardLayoutBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is the container the views were placed into, not a view
   * type this class fixes.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView descView;

  @NonNull
  public final IMAppletMessageImageView ivAppletsCover;

  @NonNull
  public final IMAppletMessageLogoView ivAppletsLogo;

  @NonNull
  public final IMMessageSendingView messageStatusImg;

  @NonNull
  public final AppCompatTextView messageTimeTv;

  @NonNull
  public final AppCompatTextView tvAppletsDesc;

  @NonNull
  public final AppCompatTextView tvAppletsName;

  private ImWidgetAppletsCardLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatTextView descView, @NonNull IMAppletMessageImageView ivAppletsCover,
      @NonNull IMAppletMessageLogoView ivAppletsLogo,
      @NonNull IMMessageSendingView messageStatusImg, @NonNull AppCompatTextView messageTimeTv,
      @NonNull AppCompatTextView tvAppletsDesc, @NonNull AppCompatTextView tvAppletsName) {
    this.rootView = rootView;
    this.descView = descView;
    this.ivAppletsCover = ivAppletsCover;
    this.ivAppletsLogo = ivAppletsLogo;
    this.messageStatusImg = messageStatusImg;
    this.messageTimeTv = messageTimeTv;
    this.tvAppletsDesc = tvAppletsDesc;
    this.tvAppletsName = tvAppletsName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImWidgetAppletsCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are added into parent and parent then serves as the binding root, so a null parent
    // is rejected up front with "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is ignored: with a non-null root and no attach flag, inflate attaches to
    // parent, and bind then searches parent for the ids.
    inflater.inflate(R.layout.im_widget_applets_card_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ImWidgetAppletsCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so a break leaves it on the failing lookup. For
    // instance, with descView and the cover present but ivAppletsLogo absent, the thrown message
    // names the ivAppletsLogo resource.
    missingId: {
      id = R.id.descView;
      AppCompatTextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.ivAppletsCover;
      IMAppletMessageImageView ivAppletsCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAppletsCover == null) {
        break missingId;
      }

      id = R.id.ivAppletsLogo;
      IMAppletMessageLogoView ivAppletsLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppletsLogo == null) {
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

      id = R.id.tvAppletsDesc;
      AppCompatTextView tvAppletsDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAppletsDesc == null) {
        break missingId;
      }

      id = R.id.tvAppletsName;
      AppCompatTextView tvAppletsName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppletsName == null) {
        break missingId;
      }

      return new ImWidgetAppletsCardLayoutBinding(rootView, descView, ivAppletsCover, ivAppletsLogo,
          messageStatusImg, messageTimeTv, tvAppletsDesc, tvAppletsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
