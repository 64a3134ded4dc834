/*
 * Binds the notification item layout, whose root is a LinearLayoutCompat, to typed fields so
 * callers reach its title, content, time and "more" text views without their own lookups. Callers
 * either call inflate, which builds the layout and passes its root to bind, or call bind directly
 * on a root they already have. bind finds each child by id in a fixed order. On the first one it
 * cannot find, it throws with that id's resource name, so a returned binding has all five view
 * fields set.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;

public final class ChatImCenterMessageNotificationItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat layoutNotification;

  @NonNull
  public final AppCompatTextView tvNoticationMessageContent;

  @NonNull
  public final AppCompatTextView tvNotificationMessageMore;

  @NonNull
  public final AppCompatTextView tvNotificationMessageTime;

  @NonNull
  public final AppCompatTextView tvNotificationMessageTitle;

  /**
   * The constructor is private, so instances come only from bind, after each view has been found.
   */
  private ChatImCenterMessageNotificationItemViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layoutNotification,
      @NonNull AppCompatTextView tvNoticationMessageContent,
      @NonNull AppCompatTextView tvNotificationMessageMore,
      @NonNull AppCompatTextView tvNotificationMessageTime,
      @NonNull AppCompatTextView tvNotificationMessageTitle) {
    this.rootView = rootView;
    this.layoutNotification = layoutNotification;
    this.tvNoticationMessageContent = tvNoticationMessageContent;
    this.tvNotificationMessageMore = tvNotificationMessageMore;
    this.tvNotificationMessageTime = tvNotificationMessageTime;
    this.tvNotificationMessageTitle = tvNotificationMessageTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImCenterMessageNotificationItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds the item detached, with no parent to derive its layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImCenterMessageNotificationItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout parameters suited to parent
    // without attaching the view. attachToParent then adds it by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_im_center_message_notification_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImCenterMessageNotificationItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this block leaves id naming the
    // view that was not found.
    missingId: {
      // The root itself serves as layoutNotification, so this field and getRoot return the same
      // object. A root of any other type makes this cast throw ClassCastException.
      LinearLayoutCompat layoutNotification = (LinearLayoutCompat) rootView;

      id = R.id.tvNoticationMessageContent;
      AppCompatTextView tvNoticationMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticationMessageContent == null) {
        break missingId;
      }

      id = R.id.tvNotificationMessageMore;
      AppCompatTextView tvNotificationMessageMore = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationMessageMore == null) {
        break missingId;
      }

      id = R.id.tvNotificationMessageTime;
      AppCompatTextView tvNotificationMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationMessageTime == null) {
        break missingId;
      }

      id = R.id.tvNotificationMessageTitle;
      AppCompatTextView tvNotificationMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationMessageTitle == null) {
        break missingId;
      }

      return new ChatImCenterMessageNotificationItemViewBinding((LinearLayoutCompat) rootView,
          layoutNotification, tvNoticationMessageContent, tvNotificationMessageMore,
          tvNotificationMessageTime, tvNotificationMessageTitle);
    }
    // getResourceName gives the package:type/entry form of the id, so a missing title view is
    // reported by the entry name tvNotificationMessageTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
