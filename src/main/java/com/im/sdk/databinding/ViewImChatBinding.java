/*
 * Binds the view_im_chat layout: a ConstraintLayout root containing a refreshable message list, a
 * loading animation, a scroll-to-bottom button, a see-mark image, several plain views and a
 * ViewStub. inflate inflates the layout and passes its root to bind, which checks each required
 * child in turn and throws a NullPointerException naming the first missing ID. The resulting
 * fields are final and non-null, so callers can use them without checks for as long as they hold
 * the binding.
 */
package com.im.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.im.sdk.R;
import com.im.sdk.view.message.widget.IMConversationRecyclerView;
import com.im.sdk.view.message.widget.IMSeeMarkImage;
import com.im.sdk.view.widget.IMChatViewLoadingLottieView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewImChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgBox;

  @NonNull
  public final View bottomLineView;

  /**
   * The same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout boxPlane;

  @NonNull
  public final IMConversationRecyclerView chatMessageListView;

  @NonNull
  public final IMChatViewLoadingLottieView loadingLottieView;

  @NonNull
  public final IMSeeMarkImage notSeeMarkBtn;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView scrollBottomBtn;

  @NonNull
  public final View topBox;

  @NonNull
  public final ViewStub viewStub;

  private ViewImChatBinding(@NonNull ConstraintLayout rootView, @NonNull View bgBox,
      @NonNull View bottomLineView, @NonNull ConstraintLayout boxPlane,
      @NonNull IMConversationRecyclerView chatMessageListView,
      @NonNull IMChatViewLoadingLottieView loadingLottieView,
      @NonNull IMSeeMarkImage notSeeMarkBtn, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull AppCompatTextView scrollBottomBtn, @NonNull View topBox,
      @NonNull ViewStub viewStub) {
    this.rootView = rootView;
    this.bgBox = bgBox;
    this.bottomLineView = bottomLineView;
    this.boxPlane = boxPlane;
    this.chatMessageListView = chatMessageListView;
    this.loadingLottieView = loadingLottieView;
    this.notSeeMarkBtn = notSeeMarkBtn;
    this.refreshLayout = refreshLayout;
    this.scrollBottomBtn = scrollBottomBtn;
    this.topBox = topBox;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root comes back detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent still shapes the layout params, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_im_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImChatBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id at the failed lookup. For
    // instance, with bottomLineView absent, bgBox succeeds, id holds bottomLineView's ID, and no
    // later view is searched.
    missingId: {
      id = R.id.bgBox;
      View bgBox = ViewBindings.findChildViewById(rootView, id);
      if (bgBox == null) {
        break missingId;
      }

      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      // Cast instead of looked up, because findChildViewById searches only the root's children and
      // would not match the root itself.
      ConstraintLayout boxPlane = (ConstraintLayout) rootView;

      id = R.id.chatMessageListView;
      IMConversationRecyclerView chatMessageListView = (IMConversationRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (chatMessageListView == null) {
        break missingId;
      }

      id = R.id.loadingLottieView;
      IMChatViewLoadingLottieView loadingLottieView = (IMChatViewLoadingLottieView) ViewBindings.findChildViewById(rootView, id);
      if (loadingLottieView == null) {
        break missingId;
      }

      id = R.id.notSeeMarkBtn;
      IMSeeMarkImage notSeeMarkBtn = (IMSeeMarkImage) ViewBindings.findChildViewById(rootView, id);
      if (notSeeMarkBtn == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollBottomBtn;
      AppCompatTextView scrollBottomBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomBtn == null) {
        break missingId;
      }

      id = R.id.topBox;
      View topBox = ViewBindings.findChildViewById(rootView, id);
      if (topBox == null) {
        break missingId;
      }

      id = R.id.viewStub;
      // Succeeds only while the ViewStub is still in the tree; ViewStub.inflate removes the stub
      // and puts its layout in its place, so bind has to run on a root whose stub has not been
      // inflated.
      ViewStub viewStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      return new ViewImChatBinding((ConstraintLayout) rootView, bgBox, bottomLineView, boxPlane,
          chatMessageListView, loadingLottieView, notSeeMarkBtn, refreshLayout, scrollBottomBtn,
          topBox, viewStub);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
