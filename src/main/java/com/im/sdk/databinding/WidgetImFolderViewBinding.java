/*
 * Holds the six views of a folder row, two IMImageView images and four text views, each looked up
 * by id under a root view. inflate attaches the folder layout's children to the given parent and
 * binds against that parent, so the parent is the root that getRoot returns.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.image.IMImageView;

// 由 widget_im_folder_view.xml 生成的绑定类（文件夹项，挂到 IMItemFolderView 里）
public final class WidgetImFolderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final IMImageView ivFolderAvatar;
  @NonNull
  public final IMImageView ivFolderMarker;
  @NonNull
  public final AppCompatTextView tvFolderDate;
  @NonNull
  public final AppCompatTextView tvFolderMessage;
  @NonNull
  public final AppCompatTextView tvFolderName;
  @NonNull
  public final AppCompatTextView tvFolderSubName;

  /**
   * Each child is looked up once with findViewById, at construction.
   */
  private WidgetImFolderViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.ivFolderAvatar = rootView.findViewById(R.id.ivFolderAvatar);
    this.ivFolderMarker = rootView.findViewById(R.id.ivFolderMarker);
    this.tvFolderDate = rootView.findViewById(R.id.tvFolderDate);
    this.tvFolderMessage = rootView.findViewById(R.id.tvFolderMessage);
    this.tvFolderName = rootView.findViewById(R.id.tvFolderName);
    this.tvFolderSubName = rootView.findViewById(R.id.tvFolderSubName);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetImFolderViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // attachToRoot is true, so the inflated children end up inside parent, and the next line binds
    // the parent itself.
    inflater.inflate(R.layout.widget_im_folder_view, parent, true);
    return new WidgetImFolderViewBinding(parent);
  }
}
