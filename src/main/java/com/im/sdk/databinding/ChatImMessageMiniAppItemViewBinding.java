/*
 * Binds a layout whose only bound view is its root, an IMAppletsCardView, so bind does no child
 * lookups. inflate creates the view detached, attaches it only on request, and bind exposes it
 * through getRoot and vAppletsCard.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMAppletsCardView;

public final class ChatImMessageMiniAppItemViewBinding implements ViewBinding {
  @NonNull
  private final IMAppletsCardView rootView;

  /**
   * Same instance as rootView; there is no separate child.
   */
  @NonNull
  public final IMAppletsCardView vAppletsCard;

  private ChatImMessageMiniAppItemViewBinding(@NonNull IMAppletsCardView rootView,
      @NonNull IMAppletsCardView vAppletsCard) {
    this.rootView = rootView;
    this.vAppletsCard = vAppletsCard;
  }

  @Override
  @NonNull
  public IMAppletsCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatImMessageMiniAppItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatImMessageMiniAppItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the card view itself is returned; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.chat_im_message_mini_app_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatImMessageMiniAppItemViewBinding bind(@NonNull View rootView) {
    // With no IDs to resolve, this null check and the cast are all the validation bind does.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not an IMAppletsCardView.
    IMAppletsCardView vAppletsCard = (IMAppletsCardView) rootView;

    return new ChatImMessageMiniAppItemViewBinding((IMAppletsCardView) rootView, vAppletsCard);
  }
}
